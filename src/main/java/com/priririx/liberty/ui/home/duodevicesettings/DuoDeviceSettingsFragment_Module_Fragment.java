/*
 * Declares a fragment-scoped subcomponent, built with ViewModelModule, that injects
 * DuoDeviceSettingsFragment. Its Builder is bound into the map of AndroidInjector factories keyed
 * by the fragment class, which is where dagger-android finds the injector for that fragment.
 */
package com.priririx.liberty.ui.home.duodevicesettings;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = DuoDeviceSettingsFragment_Module_Fragment.DuoDeviceSettingsFragmentSubcomponent.class)
public abstract class DuoDeviceSettingsFragment_Module_Fragment {
  /**
   * The class only carries module declarations and is never instantiated.
   */
  private DuoDeviceSettingsFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
      modules = ViewModelModule.class
  )
  public interface DuoDeviceSettingsFragmentSubcomponent extends AndroidInjector<DuoDeviceSettingsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<DuoDeviceSettingsFragment> {
    }
  }

  /**
   * Binding a second factory under the same FragmentKey would be a duplicate map key and fail
   * graph validation.
   */
  @Binds
  @IntoMap
  @FragmentKey(DuoDeviceSettingsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    DuoDeviceSettingsFragmentSubcomponent.Builder builder);
}
