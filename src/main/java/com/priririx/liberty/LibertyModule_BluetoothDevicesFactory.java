/*
 * Supplies the live list of LibertyAdvertisement entries from the static
 * LibertyModule.bluetoothDevices method, which takes no inputs.
 */
package com.priririx.liberty;

import android.arch.lifecycle.MutableLiveData;

import com.priririx.liberty.bluetooth.LibertyAdvertisement;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.ArrayList;

public final class LibertyModule_BluetoothDevicesFactory implements Factory<MutableLiveData<ArrayList<LibertyAdvertisement>>> {
  /**
   * The factory holds no state, so this single shared instance serves every create call.
   */
  private static final LibertyModule_BluetoothDevicesFactory INSTANCE = new LibertyModule_BluetoothDevicesFactory();

  @Override
  public MutableLiveData<ArrayList<LibertyAdvertisement>> get() {
    return proxyBluetoothDevices();
  }

  public static LibertyModule_BluetoothDevicesFactory create() {
    return INSTANCE;
  }

  public static MutableLiveData<ArrayList<LibertyAdvertisement>> proxyBluetoothDevices() {
    // Each get calls bluetoothDevices again; whether the same LiveData comes back depends on that
    // method and on any scoping around this factory.
    return Preconditions.checkNotNull(LibertyModule.bluetoothDevices(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
