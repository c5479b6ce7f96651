/*
 * Dagger factory producing BluetoothRepository objects, each constructed with a Logger fetched
 * from the stored provider at the moment get runs.
 */
package com.priririx.liberty.repositories.simplerepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothRepository_Factory implements Factory<BluetoothRepository> {
  private final Provider<Logger> loggerProvider;

  public BluetoothRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public BluetoothRepository get() {
    // A fresh repository is built per call, and the logger is resolved here rather than when the
    // factory is built.
    return new BluetoothRepository(loggerProvider.get());
  }

  public static BluetoothRepository_Factory create(Provider<Logger> loggerProvider) {
    return new BluetoothRepository_Factory(loggerProvider);
  }
}
