/*
 * Registers BluetoothPairingFragment for dagger.android injection. The private constructor keeps
 * this abstract module from being instantiated. The module declares a fragment-scoped subcomponent
 * that installs ViewModelModule, and it binds that subcomponent's builder into the multibound map
 * of AndroidInjector factories keyed by BluetoothPairingFragment.class, which is how the
 * fragment's injector is looked up.
 */
package com.priririx.liberty.ui.home.legal;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BluetoothPairingFragment_Module_Fragment.BluetoothPairingFragmentSubcomponent.class)
public abstract class BluetoothPairingFragment_Module_Fragment {
  private BluetoothPairingFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(modules = {ViewModelModule.class})
  public interface BluetoothPairingFragmentSubcomponent extends AndroidInjector<BluetoothPairingFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BluetoothPairingFragment> {
    }
  }

  @Binds
  @IntoMap
  @FragmentKey(BluetoothPairingFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    BluetoothPairingFragmentSubcomponent.Builder builder);
}
