/*
 * Registers the Android injector for EnableBluetoothFragment. A fragment-scoped subcomponent is
 * declared, and the @Binds @IntoMap method puts its builder into the map keyed by fragment class,
 * where dagger.android looks up the factory when this fragment asks to be injected.
 */
package com.priririx.liberty.ui.home.enablebluetooth;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = EnableBluetoothFragment_Module_Fragment.EnableBluetoothFragmentSubcomponent.class
)
public abstract class EnableBluetoothFragment_Module_Fragment {
  private EnableBluetoothFragment_Module_Fragment() {
  }

  /**
   * Installing ViewModelModule here makes its bindings part of each injected fragment's own scoped
   * graph.
   */
  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface EnableBluetoothFragmentSubcomponent extends AndroidInjector<EnableBluetoothFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EnableBluetoothFragment> {
    }
  }

  @Binds
  @IntoMap
  @FragmentKey(EnableBluetoothFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    EnableBluetoothFragmentSubcomponent.Builder builder);
}
