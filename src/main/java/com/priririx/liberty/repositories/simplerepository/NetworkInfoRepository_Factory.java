/*
 * Supplies NetworkInfoRepository objects to Dagger by constructing one per get call with a Logger
 * taken from the injected provider.
 */
package com.priririx.liberty.repositories.simplerepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkInfoRepository_Factory implements Factory<NetworkInfoRepository> {
  private final Provider<Logger> loggerProvider;

  public NetworkInfoRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public NetworkInfoRepository get() {
    return new NetworkInfoRepository(loggerProvider.get());
  }

  public static NetworkInfoRepository_Factory create(Provider<Logger> loggerProvider) {
    // Static helper equivalent to the public constructor; it wraps the same provider without
    // resolving it yet.
    return new NetworkInfoRepository_Factory(loggerProvider);
  }
}
