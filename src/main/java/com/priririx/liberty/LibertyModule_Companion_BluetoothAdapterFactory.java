/*
 * Supplies the BluetoothAdapter by calling bluetoothAdapter on the stored LibertyModule.Companion
 * with the Application from appProvider, and throws rather than return null.
 */
package com.priririx.liberty;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyModule_Companion_BluetoothAdapterFactory implements Factory<BluetoothAdapter> {
  private final LibertyModule.Companion module;

  private final Provider<Application> appProvider;

  public LibertyModule_Companion_BluetoothAdapterFactory(LibertyModule.Companion module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public BluetoothAdapter get() {
    // appProvider is read on every get, and no adapter is kept between calls.
    return proxyBluetoothAdapter(module, appProvider.get());
  }

  public static LibertyModule_Companion_BluetoothAdapterFactory create(
      LibertyModule.Companion module, Provider<Application> appProvider) {
    return new LibertyModule_Companion_BluetoothAdapterFactory(module, appProvider);
  }

  /**
   * Can be used on its own with an existing companion and Application, and the null check applies
   * on this path too.
   */
  public static BluetoothAdapter proxyBluetoothAdapter(LibertyModule.Companion instance,
      Application app) {
    return Preconditions.checkNotNull(instance.bluetoothAdapter(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
