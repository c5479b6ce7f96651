/*
 * Registers how dagger.android injects a DeviceMissingFragment. It declares a fragment-scoped
 * subcomponent that includes ViewModelModule, and adds a map entry, keyed by the fragment class,
 * that points to that subcomponent's builder.
 */
package com.priririx.liberty.ui.home.devicemissing;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = {DeviceMissingFragment_Module_Fragment.DeviceMissingFragmentSubcomponent.class}
)
public abstract class DeviceMissingFragment_Module_Fragment {
  private DeviceMissingFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
    modules = ViewModelModule.class
  )
  public interface DeviceMissingFragmentSubcomponent extends AndroidInjector<DeviceMissingFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<DeviceMissingFragment> {}
  }

  // Stores the builder as the AndroidInjector.Factory under DeviceMissingFragment.class in the
  // multibound map. Dispatching injection looks the fragment's class up in that map, so without
  // this entry injection finds no factory for the fragment.
  @Binds
  @IntoMap
  @FragmentKey(DeviceMissingFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    DeviceMissingFragmentSubcomponent.Builder builder);
}
