/*
 * Wires BassDeviceSettingsFragment into dagger.android. A fragment-scoped subcomponent that
 * includes ViewModelModule is declared, and its builder is registered in a map keyed by the
 * fragment's class.
 */
package com.priririx.liberty.ui.home.bassdevicesettings;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BassDeviceSettingsFragment_Module_Fragment.BassDeviceSettingsFragmentSubcomponent.class)
public abstract class BassDeviceSettingsFragment_Module_Fragment {
  /**
   * The private constructor blocks instantiation; the module holds only abstract binding
   * declarations.
   */
  private BassDeviceSettingsFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface BassDeviceSettingsFragmentSubcomponent extends AndroidInjector<BassDeviceSettingsFragment> {
    /**
     * Left empty on purpose: seedInstance and build are inherited from AndroidInjector.Builder.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BassDeviceSettingsFragment> {
    }
  }

  /**
   * Maps BassDeviceSettingsFragment.class to the subcomponent builder, bound as an
   * AndroidInjector.Factory.
   */
  @Binds
  @IntoMap
  @FragmentKey(BassDeviceSettingsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    BassDeviceSettingsFragmentSubcomponent.Builder builder);
}
