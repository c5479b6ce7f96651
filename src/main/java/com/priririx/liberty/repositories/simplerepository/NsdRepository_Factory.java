/*
 * Dagger factory for NsdRepository: get builds a new repository around a Logger fetched from the
 * provider on that call.
 */
package com.priririx.liberty.repositories.simplerepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NsdRepository_Factory implements Factory<NsdRepository> {
  private final Provider<Logger> loggerProvider;

  public NsdRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public NsdRepository get() {
    // Nothing is memoized, so repeated get calls create distinct instances.
    return new NsdRepository(loggerProvider.get());
  }

  public static NsdRepository_Factory create(Provider<Logger> loggerProvider) {
    return new NsdRepository_Factory(loggerProvider);
  }
}
