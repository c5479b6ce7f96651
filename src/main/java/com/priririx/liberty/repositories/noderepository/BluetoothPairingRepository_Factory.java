/*
 * Produces BluetoothPairingRepository objects for Dagger from a single Logger provider held by the
 * factory.
 */
package com.priririx.liberty.repositories.noderepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothPairingRepository_Factory implements Factory<BluetoothPairingRepository> {
  private final Provider<Logger> loggerProvider;

  public BluetoothPairingRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  /**
   * Each call asks the provider again and builds a separate repository, so the factory keeps no
   * state beyond the provider.
   */
  @Override
  public BluetoothPairingRepository get() {
    return new BluetoothPairingRepository(loggerProvider.get());
  }

  public static BluetoothPairingRepository_Factory create(Provider<Logger> loggerProvider) {
    return new BluetoothPairingRepository_Factory(loggerProvider);
  }
}
