/*
 * Registers how dagger.android injects a DeviceErrorFragment. It declares a fragment-scoped
 * subcomponent that includes ViewModelModule, and adds a map entry, keyed by the fragment class,
 * that points to that subcomponent's builder.
 */
package com.priririx.liberty.ui.home.deviceerror;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = {DeviceErrorFragment_Module_Fragment.DeviceErrorFragmentSubcomponent.class}
)
public abstract class DeviceErrorFragment_Module_Fragment {
  private DeviceErrorFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
    modules = ViewModelModule.class
  )
  public interface DeviceErrorFragmentSubcomponent extends AndroidInjector<DeviceErrorFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<DeviceErrorFragment> {}
  }

  // Stores the builder as the AndroidInjector.Factory under DeviceErrorFragment.class in the
  // multibound map. Dispatching injection looks the fragment's class up in that map, so without
  // this entry injection finds no factory for the fragment.
  @Binds
  @IntoMap
  @FragmentKey(DeviceErrorFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    DeviceErrorFragmentSubcomponent.Builder builder);
}
