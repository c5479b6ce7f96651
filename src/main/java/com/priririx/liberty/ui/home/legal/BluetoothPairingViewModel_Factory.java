/*
 * Builds a BluetoothPairingViewModel from an Application, a WifiRepository, a NodesRepository and
 * a BluetoothPairingRepository, each supplied by its own provider. The providers are kept from
 * construction, whether through the constructor or the static create method, and are read only in
 * get. Each get therefore produces a new view model and asks every provider again.
 */
package com.priririx.liberty.ui.home.legal;

import android.app.Application;

import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.noderepository.BluetoothPairingRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothPairingViewModel_Factory implements Factory<BluetoothPairingViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<BluetoothPairingRepository> bluetoothPairingRepositoryProvider;

  public BluetoothPairingViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<BluetoothPairingRepository> bluetoothPairingRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.bluetoothPairingRepositoryProvider = bluetoothPairingRepositoryProvider;
  }

  @Override
  public BluetoothPairingViewModel get() {
    // The providers are read left to right in argument order, which must match the
    // BluetoothPairingViewModel constructor's parameters. If one of them throws, no view model is
    // produced and the providers to its right are never read.
    return new BluetoothPairingViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), nodesRepositoryProvider.get(), bluetoothPairingRepositoryProvider.get());
  }

  public static BluetoothPairingViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<BluetoothPairingRepository> bluetoothPairingRepositoryProvider) {
    return new BluetoothPairingViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, bluetoothPairingRepositoryProvider);
  }
}
