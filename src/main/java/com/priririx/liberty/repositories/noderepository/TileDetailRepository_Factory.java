/*
 * Supplies TileDetailRepository objects through Dagger using a Logger drawn from its provider.
 */
package com.priririx.liberty.repositories.noderepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TileDetailRepository_Factory implements Factory<TileDetailRepository> {
  private final Provider<Logger> loggerProvider;

  public TileDetailRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  /**
   * Nothing is cached: every call asks the provider again and constructs a separate repository
   * with that Logger.
   */
  @Override
  public TileDetailRepository get() {
    return new TileDetailRepository(loggerProvider.get());
  }

  public static TileDetailRepository_Factory create(Provider<Logger> loggerProvider) {
    return new TileDetailRepository_Factory(loggerProvider);
  }
}
