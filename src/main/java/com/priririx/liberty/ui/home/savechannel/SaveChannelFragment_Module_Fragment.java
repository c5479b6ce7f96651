/*
 * Registers injection for SaveChannelFragment: a FragmentScoped subcomponent that installs
 * ViewModelModule, whose Builder goes into the injector-factory map under the fragment's class
 * key.
 */
package com.priririx.liberty.ui.home.savechannel;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SaveChannelFragment_Module_Fragment.SaveChannelFragmentSubcomponent.class)
public abstract class SaveChannelFragment_Module_Fragment {
  private SaveChannelFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
      modules = ViewModelModule.class
  )
  public interface SaveChannelFragmentSubcomponent extends AndroidInjector<SaveChannelFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SaveChannelFragment> {
    }
  }

  /**
   * At injection time the fragment class selects this Builder; a duplicate key for the same class
   * would fail graph construction.
   */
  @Binds
  @IntoMap
  @FragmentKey(SaveChannelFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    SaveChannelFragmentSubcomponent.Builder builder);
}
