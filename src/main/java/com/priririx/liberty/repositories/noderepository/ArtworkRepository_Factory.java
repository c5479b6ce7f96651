/*
 * Supplies ArtworkRepository objects through Dagger using a Logger obtained from its provider.
 */
package com.priririx.liberty.repositories.noderepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ArtworkRepository_Factory implements Factory<ArtworkRepository> {
  private final Provider<Logger> loggerProvider;

  public ArtworkRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ArtworkRepository get() {
    return new ArtworkRepository(loggerProvider.get());
  }

  /**
   * Wraps the provider without invoking it, so the Logger is looked up later, only once get runs.
   */
  public static ArtworkRepository_Factory create(Provider<Logger> loggerProvider) {
    return new ArtworkRepository_Factory(loggerProvider);
  }
}
