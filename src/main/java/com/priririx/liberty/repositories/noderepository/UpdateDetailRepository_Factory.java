/*
 * Builds UpdateDetailRepository objects for Dagger from a Logger provider held by this factory.
 */
package com.priririx.liberty.repositories.noderepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateDetailRepository_Factory implements Factory<UpdateDetailRepository> {
  private final Provider<Logger> loggerProvider;

  public UpdateDetailRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public UpdateDetailRepository get() {
    return new UpdateDetailRepository(loggerProvider.get());
  }

  /**
   * Wraps the given provider without calling it, so the Logger is resolved only when get builds a
   * repository.
   */
  public static UpdateDetailRepository_Factory create(Provider<Logger> loggerProvider) {
    return new UpdateDetailRepository_Factory(loggerProvider);
  }
}
