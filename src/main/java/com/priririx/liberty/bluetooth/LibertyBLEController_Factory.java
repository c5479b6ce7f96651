/*
 * Constructs a new LibertyBLEController on every get call. Its constructor receives a
 * BluetoothAdapter, a BluetoothRepository and a Logger taken from the matching providers at that
 * moment. The factory keeps only the providers, caches nothing and checks none of the values for
 * null.
 */
package com.priririx.liberty.bluetooth;

import android.bluetooth.BluetoothAdapter;

import com.priririx.liberty.common.logging.Logger;
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LibertyBLEController_Factory implements Factory<LibertyBLEController> {
  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private final Provider<Logger> loggerProvider;

  public LibertyBLEController_Factory(Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<Logger> loggerProvider) {
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public LibertyBLEController get() {
    // The arguments are fetched left to right, so if the adapter provider throws, the repository
    // and logger providers are never called.
    return new LibertyBLEController(bluetoothAdapterProvider.get(), bluetoothRepositoryProvider.get(), loggerProvider.get());
  }

  public static LibertyBLEController_Factory create(
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<Logger> loggerProvider) {
    // Returns a fresh factory each time. Keep the returned instance to reuse the same provider
    // wiring.
    return new LibertyBLEController_Factory(bluetoothAdapterProvider, bluetoothRepositoryProvider, loggerProvider);
  }
}
