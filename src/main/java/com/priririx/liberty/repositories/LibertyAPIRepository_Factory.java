/*
 * Builds LibertyAPIRepository objects for Dagger, passing in a Logger taken from its provider.
 */
package com.priririx.liberty.repositories;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LibertyAPIRepository_Factory implements Factory<LibertyAPIRepository> {
  private final Provider<Logger> loggerProvider;

  public LibertyAPIRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  /**
   * The provider is consulted on every call, so each result is a new repository holding whatever
   * Logger that provider returns at that moment.
   */
  @Override
  public LibertyAPIRepository get() {
    return new LibertyAPIRepository(loggerProvider.get());
  }

  public static LibertyAPIRepository_Factory create(Provider<Logger> loggerProvider) {
    return new LibertyAPIRepository_Factory(loggerProvider);
  }
}
