/*
 * Supplies the BluetoothAdapter from the static LibertyModule.bluetoothAdapter method, given the
 * Application from appProvider.
 */
package com.priririx.liberty;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyModule_BluetoothAdapterFactory implements Factory<BluetoothAdapter> {
  private final Provider<Application> appProvider;

  public LibertyModule_BluetoothAdapterFactory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public BluetoothAdapter get() {
    return proxyBluetoothAdapter(appProvider.get());
  }

  public static LibertyModule_BluetoothAdapterFactory create(Provider<Application> appProvider) {
    return new LibertyModule_BluetoothAdapterFactory(appProvider);
  }

  /**
   * A null from the module becomes a NullPointerException here, so get never returns null to its
   * callers.
   */
  public static BluetoothAdapter proxyBluetoothAdapter(Application app) {
    return Preconditions.checkNotNull(LibertyModule.bluetoothAdapter(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
