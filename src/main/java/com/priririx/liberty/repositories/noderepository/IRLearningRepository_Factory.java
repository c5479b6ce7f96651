/*
 * Produces IRLearningRepository objects for Dagger with a Logger supplied by its provider.
 */
package com.priririx.liberty.repositories.noderepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IRLearningRepository_Factory implements Factory<IRLearningRepository> {
  private final Provider<Logger> loggerProvider;

  public IRLearningRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public IRLearningRepository get() {
    return new IRLearningRepository(loggerProvider.get());
  }

  /**
   * Just wraps the provider; lookups happen later, once per get call, and each of those calls
   * builds a new repository.
   */
  public static IRLearningRepository_Factory create(Provider<Logger> loggerProvider) {
    return new IRLearningRepository_Factory(loggerProvider);
  }
}
