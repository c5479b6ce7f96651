/*
 * Dagger factory yielding a newly constructed WifiRepository per get call, its Logger resolved
 * from the stored provider at that time.
 */
package com.priririx.liberty.repositories.simplerepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WifiRepository_Factory implements Factory<WifiRepository> {
  private final Provider<Logger> loggerProvider;

  public WifiRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public WifiRepository get() {
    return new WifiRepository(loggerProvider.get());
  }

  public static WifiRepository_Factory create(Provider<Logger> loggerProvider) {
    // Only stores the provider; resolution is deferred to get.
    return new WifiRepository_Factory(loggerProvider);
  }
}
