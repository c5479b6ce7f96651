/*
 * Builds WifiCredentialsViewModel instances from an Application plus the Wi-Fi, nodes and
 * Bluetooth repositories. The four providers are stored once, and every get() call resolves them
 * again and constructs a new view model. Any sharing of repositories between view models comes
 * from how their providers are scoped.
 */
package com.priririx.liberty.ui.home.wificredentials;

import android.app.Application;

import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiCredentialsViewModel_Factory implements Factory<WifiCredentialsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  public WifiCredentialsViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
  }

  /**
   * Arguments are passed in the order application, wifi, nodes, bluetooth, which must match the
   * view model constructor's parameter order for these four types.
   */
  @Override
  public WifiCredentialsViewModel get() {
    return new WifiCredentialsViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), nodesRepositoryProvider.get(), bluetoothRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor; it adds no caching, so each create call yields an
   * independent factory over the same providers.
   */
  public static WifiCredentialsViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    return new WifiCredentialsViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, bluetoothRepositoryProvider);
  }
}
