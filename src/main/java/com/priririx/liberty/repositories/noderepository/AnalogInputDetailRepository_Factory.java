/*
 * Creates AnalogInputDetailRepository objects for Dagger, each wired to a Logger drawn from the
 * stored provider.
 */
package com.priririx.liberty.repositories.noderepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalogInputDetailRepository_Factory implements Factory<AnalogInputDetailRepository> {
  private final Provider<Logger> loggerProvider;

  public AnalogInputDetailRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  /**
   * Calls the logger provider anew each time, so nothing is resolved while the factory is only
   * being constructed.
   */
  @Override
  public AnalogInputDetailRepository get() {
    return new AnalogInputDetailRepository(loggerProvider.get());
  }

  public static AnalogInputDetailRepository_Factory create(Provider<Logger> loggerProvider) {
    return new AnalogInputDetailRepository_Factory(loggerProvider);
  }
}
