/*
 * Constructs a new BeaconBLEScanner on every get call. It uses a BluetoothAdapter, a
 * MutableLiveData holding an ArrayList of LibertyAdvertisement, and a Logger, each pulled from its
 * provider at that moment. Unlike the LibertyModule factories, it calls the scanner constructor
 * directly and checks nothing for null, so provider results pass through unchanged.
 */
package com.priririx.liberty.bluetooth;

import android.arch.lifecycle.MutableLiveData;
import android.bluetooth.BluetoothAdapter;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import java.util.ArrayList;

import javax.inject.Provider;

public final class BeaconBLEScanner_Factory implements Factory<BeaconBLEScanner> {
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<MutableLiveData<ArrayList<LibertyAdvertisement>>> libertyAdvertisementsProvider;

  private final Provider<Logger> loggerProvider;

  public BeaconBLEScanner_Factory(Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<MutableLiveData<ArrayList<LibertyAdvertisement>>> libertyAdvertisementsProvider,
      Provider<Logger> loggerProvider) {
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.libertyAdvertisementsProvider = libertyAdvertisementsProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public BeaconBLEScanner get() {
    // The arguments are evaluated left to right, so if the adapter provider throws, the live-data
    // and logger providers are never called.
    return new BeaconBLEScanner(bluetoothAdapterProvider.get(), libertyAdvertisementsProvider.get(), loggerProvider.get());
  }

  /**
   * Returns a new factory on every call. The providers are stored but not invoked until get runs.
   */
  public static BeaconBLEScanner_Factory create(
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<MutableLiveData<ArrayList<LibertyAdvertisement>>> libertyAdvertisementsProvider,
      Provider<Logger> loggerProvider) {
    return new BeaconBLEScanner_Factory(bluetoothAdapterProvider, libertyAdvertisementsProvider, loggerProvider);
  }
}
