/*
 * Registers SpaceSettingsFragment with dagger.android. It declares a fragment-scoped subcomponent
 * whose graph includes ViewModelModule, then binds that subcomponent's Builder into the map of
 * injector factories keyed by the fragment class, which is where the fragment's injector is looked
 * up.
 */
package com.priririx.liberty.ui.home.spacesettings;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SpaceSettingsFragment_Module_Fragment.SpaceSettingsFragmentSubcomponent.class)
public abstract class SpaceSettingsFragment_Module_Fragment {
  /**
   * Never instantiated; Dagger reads only the annotations on this class.
   */
  private SpaceSettingsFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface SpaceSettingsFragmentSubcomponent extends AndroidInjector<SpaceSettingsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SpaceSettingsFragment> {}
  }

  @Binds
  @IntoMap
  @FragmentKey(SpaceSettingsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    SpaceSettingsFragmentSubcomponent.Builder builder);
}
