/*
 * Creates AvailableSourcesRepository objects for Dagger and gives each one the Logger that its
 * provider returns.
 */
package com.priririx.liberty.repositories.noderepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvailableSourcesRepository_Factory implements Factory<AvailableSourcesRepository> {
  private final Provider<Logger> loggerProvider;

  public AvailableSourcesRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  /**
   * Returns a new repository on every call; whether callers share one instance is decided by the
   * binding, not here.
   */
  @Override
  public AvailableSourcesRepository get() {
    return new AvailableSourcesRepository(loggerProvider.get());
  }

  public static AvailableSourcesRepository_Factory create(Provider<Logger> loggerProvider) {
    return new AvailableSourcesRepository_Factory(loggerProvider);
  }
}
