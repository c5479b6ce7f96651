/*
 * Hands NodesRepository objects to Dagger, each made with a Logger resolved from the held
 * provider.
 */
package com.priririx.liberty.repositories;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NodesRepository_Factory implements Factory<NodesRepository> {
  private final Provider<Logger> loggerProvider;

  public NodesRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public NodesRepository get() {
    return new NodesRepository(loggerProvider.get());
  }

  /**
   * Wraps the given provider without calling it, leaving the Logger lookup until get runs.
   */
  public static NodesRepository_Factory create(Provider<Logger> loggerProvider) {
    return new NodesRepository_Factory(loggerProvider);
  }
}
