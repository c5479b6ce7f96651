/*
 * Supplies the MutableLiveData list of LibertyAdvertisement values by calling bluetoothDevices on
 * the LibertyModule.Companion passed to the constructor.
 */
package com.priririx.liberty;

import android.arch.lifecycle.MutableLiveData;

import com.priririx.liberty.bluetooth.LibertyAdvertisement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

public final class LibertyModule_Companion_BluetoothDevicesFactory implements Factory<MutableLiveData<ArrayList<LibertyAdvertisement>>> {
  /**
   * Unlike LibertyModule_BluetoothDevicesFactory, this factory needs a module instance, so create
   * builds a new object on each call instead of sharing one.
   */
  private final LibertyModule.Companion module;

  public LibertyModule_Companion_BluetoothDevicesFactory(LibertyModule.Companion module) {
    this.module = module;
  }

  @Override
  public MutableLiveData<ArrayList<LibertyAdvertisement>> get() {
    return proxyBluetoothDevices(module);
  }

  public static LibertyModule_Companion_BluetoothDevicesFactory create(LibertyModule.Companion module) {
    return new LibertyModule_Companion_BluetoothDevicesFactory(module);
  }

  public static MutableLiveData<ArrayList<LibertyAdvertisement>> proxyBluetoothDevices(
      LibertyModule.Companion instance) {
    // A null LiveData is rejected with NullPointerException rather than passed on.
    return Preconditions.checkNotNull(instance.bluetoothDevices(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
