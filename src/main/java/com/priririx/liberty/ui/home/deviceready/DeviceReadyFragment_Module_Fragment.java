/*
 * Registers how dagger.android injects a DeviceReadyFragment. It declares a fragment-scoped
 * subcomponent that includes ViewModelModule, and adds a map entry, keyed by the fragment class,
 * that points to that subcomponent's builder.
 */
package com.priririx.liberty.ui.home.deviceready;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = {DeviceReadyFragment_Module_Fragment.DeviceReadyFragmentSubcomponent.class}
)
public abstract class DeviceReadyFragment_Module_Fragment {
  private DeviceReadyFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
    modules = ViewModelModule.class
  )
  public interface DeviceReadyFragmentSubcomponent extends AndroidInjector<DeviceReadyFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<DeviceReadyFragment> {}
  }

  // Stores the builder as the AndroidInjector.Factory under DeviceReadyFragment.class in the
  // multibound map. Dispatching injection looks the fragment's class up in that map, so without
  // this entry injection finds no factory for the fragment.
  @Binds
  @IntoMap
  @FragmentKey(DeviceReadyFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    DeviceReadyFragmentSubcomponent.Builder builder);
}
