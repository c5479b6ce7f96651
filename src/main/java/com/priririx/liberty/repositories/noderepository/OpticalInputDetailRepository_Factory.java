/*
 * Creates OpticalInputDetailRepository objects for Dagger, passing each one the Logger that the
 * stored provider returns.
 */
package com.priririx.liberty.repositories.noderepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OpticalInputDetailRepository_Factory implements Factory<OpticalInputDetailRepository> {
  private final Provider<Logger> loggerProvider;

  public OpticalInputDetailRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  /**
   * The Logger is requested on each call rather than at construction, and a new repository is
   * returned every time.
   */
  @Override
  public OpticalInputDetailRepository get() {
    return new OpticalInputDetailRepository(loggerProvider.get());
  }

  public static OpticalInputDetailRepository_Factory create(Provider<Logger> loggerProvider) {
    return new OpticalInputDetailRepository_Factory(loggerProvider);
  }
}
