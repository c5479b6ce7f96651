/*
 * Registers a fragment-scoped subcomponent for NameInputFragment that installs ViewModelModule. It
 * binds the subcomponent's builder into the AndroidInjector factory map under the
 * NameInputFragment class key. Injecting a NameInputFragment through dagger.android looks up that
 * key, builds the subcomponent and lets it inject the fragment.
 */
package com.priririx.liberty.ui.home.nameinput;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = NameInputFragment_Module_Fragment.NameInputFragmentSubcomponent.class)
public abstract class NameInputFragment_Module_Fragment {
  /**
   * The private constructor means the class is never instantiated and only holds the Dagger
   * declarations.
   */
  private NameInputFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
      modules = {
        ViewModelModule.class
      }
  )
  public interface NameInputFragmentSubcomponent extends AndroidInjector<NameInputFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NameInputFragment> {}
  }

  @Binds
  @IntoMap
  @FragmentKey(NameInputFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    NameInputFragmentSubcomponent.Builder builder);
}
