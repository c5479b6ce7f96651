/*
 * Registers SpaceSourcesFragment with dagger.android. It declares a fragment-scoped subcomponent
 * whose graph includes ViewModelModule, then binds that subcomponent's Builder into the map of
 * injector factories keyed by the fragment class, which is where the fragment's injector is looked
 * up.
 */
package com.priririx.liberty.ui.home.spacesources;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SpaceSourcesFragment_Module_Fragment.SpaceSourcesFragmentSubcomponent.class)
public abstract class SpaceSourcesFragment_Module_Fragment {
  /**
   * Never instantiated; Dagger reads only the annotations on this class.
   */
  private SpaceSourcesFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface SpaceSourcesFragmentSubcomponent extends AndroidInjector<SpaceSourcesFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SpaceSourcesFragment> {}
  }

  @Binds
  @IntoMap
  @FragmentKey(SpaceSourcesFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    SpaceSourcesFragmentSubcomponent.Builder builder);
}
