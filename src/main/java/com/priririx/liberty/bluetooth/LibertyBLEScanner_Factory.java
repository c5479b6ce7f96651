/*
 * Constructs a new LibertyBLEScanner on every get call from a BluetoothAdapter, a MutableLiveData
 * wrapping an ArrayList of LibertyAdvertisement, and a Logger, each pulled fresh from its
 * provider. Its inputs match the BeaconBLEScanner factory; only the class it builds differs.
 * Provider results are passed on without null checks.
 */
package com.priririx.liberty.bluetooth;

import android.arch.lifecycle.MutableLiveData;
import android.bluetooth.BluetoothAdapter;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import java.util.ArrayList;

import javax.inject.Provider;

public final class LibertyBLEScanner_Factory implements Factory<LibertyBLEScanner> {
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<MutableLiveData<ArrayList<LibertyAdvertisement>>> libertyAdvertisementsProvider;

  private final Provider<Logger> loggerProvider;

  public LibertyBLEScanner_Factory(Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<MutableLiveData<ArrayList<LibertyAdvertisement>>> libertyAdvertisementsProvider,
      Provider<Logger> loggerProvider) {
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.libertyAdvertisementsProvider = libertyAdvertisementsProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public LibertyBLEScanner get() {
    // The providers are called in argument order, so a failure in an earlier one stops the later
    // ones from being asked.
    return new LibertyBLEScanner(bluetoothAdapterProvider.get(), libertyAdvertisementsProvider.get(), loggerProvider.get());
  }

  public static LibertyBLEScanner_Factory create(
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<MutableLiveData<ArrayList<LibertyAdvertisement>>> libertyAdvertisementsProvider,
      Provider<Logger> loggerProvider) {
    // Returns a new factory on each call. The providers are held, not invoked, until get runs.
    return new LibertyBLEScanner_Factory(bluetoothAdapterProvider, libertyAdvertisementsProvider, loggerProvider);
  }
}
