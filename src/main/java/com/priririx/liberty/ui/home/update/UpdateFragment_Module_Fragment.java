/*
 * Declares a fragment-scoped subcomponent that injects UpdateFragment with ViewModelModule
 * installed, and binds that subcomponent's builder as the fragment's injector factory.
 */
package com.priririx.liberty.ui.home.update;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@Module(subcomponents = UpdateFragment_Module_Fragment.UpdateFragmentSubcomponent.class)
public abstract class UpdateFragment_Module_Fragment {

  /**
   * The private constructor blocks instantiation; the module is used only through its annotations
   * and its abstract binding.
   */
  private UpdateFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface UpdateFragmentSubcomponent extends AndroidInjector<UpdateFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<UpdateFragment> {}
  }

  /**
   * Puts the builder into the multibound map under the UpdateFragment.class key, where
   * dagger.android looks up the factory when that fragment is injected.
   */
  @Binds
  @IntoMap
  @FragmentKey(UpdateFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    UpdateFragmentSubcomponent.Builder builder);
}
