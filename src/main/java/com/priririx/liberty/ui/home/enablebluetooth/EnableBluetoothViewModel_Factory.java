/*
 * Supplies EnableBluetoothViewModel instances built from an Application, a WifiRepository and a
 * BluetoothRepository. The constructor or create keeps the three providers, and each get call
 * resolves all three and passes them to the view model constructor in that order.
 */
package com.priririx.liberty.ui.home.enablebluetooth;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.BluetoothRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnableBluetoothViewModel_Factory implements Factory<EnableBluetoothViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  public EnableBluetoothViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
  }

  /**
   * A new view model is built on every call and nothing is cached here, so two calls give two
   * distinct objects, though they may share repositories if those providers are scoped.
   */
  @Override
  public EnableBluetoothViewModel get() {
    return new EnableBluetoothViewModel(
        applicationProvider.get(), wifiRepositoryProvider.get(), bluetoothRepositoryProvider.get());
  }

  /**
   * Static shortcut for the constructor, used where the factory is wired up.
   */
  public static EnableBluetoothViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    return new EnableBluetoothViewModel_Factory(
        applicationProvider, wifiRepositoryProvider, bluetoothRepositoryProvider);
  }
}
