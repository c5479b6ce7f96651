/*
 * Creates ReleaseNotesRepository objects for Dagger and defers the Logger lookup to its provider.
 */
package com.priririx.liberty.repositories;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReleaseNotesRepository_Factory implements Factory<ReleaseNotesRepository> {
  private final Provider<Logger> loggerProvider;

  public ReleaseNotesRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  /**
   * A new repository is built per call; this factory caches nothing, so whether instances are
   * shared depends on how it is bound.
   */
  @Override
  public ReleaseNotesRepository get() {
    return new ReleaseNotesRepository(loggerProvider.get());
  }

  public static ReleaseNotesRepository_Factory create(Provider<Logger> loggerProvider) {
    return new ReleaseNotesRepository_Factory(loggerProvider);
  }
}
