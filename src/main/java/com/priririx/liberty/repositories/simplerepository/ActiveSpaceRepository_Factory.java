/*
 * Dagger factory that constructs a new ActiveSpaceRepository on every get call, passing it a
 * Logger obtained from the held provider.
 */
package com.priririx.liberty.repositories.simplerepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActiveSpaceRepository_Factory implements Factory<ActiveSpaceRepository> {
  private final Provider<Logger> loggerProvider;

  public ActiveSpaceRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ActiveSpaceRepository get() {
    // Nothing is cached here, so two get calls yield two repositories; whether they share a logger
    // depends only on how the provider is scoped.
    return new ActiveSpaceRepository(loggerProvider.get());
  }

  public static ActiveSpaceRepository_Factory create(Provider<Logger> loggerProvider) {
    return new ActiveSpaceRepository_Factory(loggerProvider);
  }
}
