/*
 * Supplies BLEFilterRepository objects to Dagger's object graph by pulling a Logger and a
 * BLEFilter.Dao from their providers when an instance is requested.
 */
package com.priririx.liberty.repositories;

import com.priririx.liberty.common.logging.Logger;
import com.priririx.liberty.models.BLEFilter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BLEFilterRepository_Factory implements Factory<BLEFilterRepository> {
  private final Provider<Logger> loggerProvider;

  private final Provider<BLEFilter.Dao> daoProvider;

  public BLEFilterRepository_Factory(Provider<Logger> loggerProvider,
      Provider<BLEFilter.Dao> daoProvider) {
    this.loggerProvider = loggerProvider;
    this.daoProvider = daoProvider;
  }

  /**
   * Each call builds a new repository. The logger provider is asked before the DAO provider
   * because Java evaluates arguments left to right.
   */
  @Override
  public BLEFilterRepository get() {
    return new BLEFilterRepository(loggerProvider.get(), daoProvider.get());
  }

  public static BLEFilterRepository_Factory create(Provider<Logger> loggerProvider,
      Provider<BLEFilter.Dao> daoProvider) {
    return new BLEFilterRepository_Factory(loggerProvider, daoProvider);
  }
}
