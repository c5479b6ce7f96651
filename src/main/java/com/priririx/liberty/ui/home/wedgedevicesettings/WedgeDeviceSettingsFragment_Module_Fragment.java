/*
 * Declares a fragment-scoped subcomponent for injecting WedgeDeviceSettingsFragment, with
 * ViewModelModule installed, and binds its builder into the injector factory map.
 */
package com.priririx.liberty.ui.home.wedgedevicesettings;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@Module(subcomponents = WedgeDeviceSettingsFragment_Module_Fragment.WedgeDeviceSettingsFragmentSubcomponent.class)
public abstract class WedgeDeviceSettingsFragment_Module_Fragment {

  /**
   * The private constructor blocks instantiation; only the annotations and the abstract binding
   * are used.
   */
  private WedgeDeviceSettingsFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface WedgeDeviceSettingsFragmentSubcomponent extends AndroidInjector<WedgeDeviceSettingsFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<WedgeDeviceSettingsFragment> {}
  }

  /**
   * Stores the builder in the multibound map keyed by WedgeDeviceSettingsFragment.class, where
   * dagger.android looks up the injector factory for a fragment of that class.
   */
  @Binds
  @IntoMap
  @FragmentKey(WedgeDeviceSettingsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    WedgeDeviceSettingsFragmentSubcomponent.Builder builder);
}
