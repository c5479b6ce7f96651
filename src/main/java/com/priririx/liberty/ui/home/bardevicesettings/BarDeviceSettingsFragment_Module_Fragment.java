package com.priririx.liberty.ui.home.bardevicesettings;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

/**
 * This is a Dagger module. We use this to bind our Fragment class to its subcomponent. By doing
 * this, we allow Dagger to manage the wiring between our Fragment and its Subcomponent.
 */
@dagger.Module(subcomponents = BarDeviceSettingsFragment_Module_Fragment.BarDeviceSettingsFragmentSubcomponent.class)
public abstract class BarDeviceSettingsFragment_Module_Fragment {

  /**
   * Private constructor: the module holds only its annotation and nested types and is never
   * instantiated.
   */
  private BarDeviceSettingsFragment_Module_Fragment(){}

  /**
   * This is the subcomponent to bind {@link BarDeviceSettingsFragment}. Generates an AndroidInjector.
   */
  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface BarDeviceSettingsFragmentSubcomponent extends AndroidInjector<BarDeviceSettingsFragment> {
    /**
     * Builder lets the dagger-android injector map create one subcomponent per fragment instance,
     * scoped to that fragment.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BarDeviceSettingsFragment>{}
  }

  @Binds
  @IntoMap
  @FragmentKey(BarDeviceSettingsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    BarDeviceSettingsFragmentSubcomponent.Builder builder);
}
