/*
 * Produces VolumeRepository objects for Dagger, each made with the Logger its provider returns.
 */
package com.priririx.liberty.repositories.noderepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VolumeRepository_Factory implements Factory<VolumeRepository> {
  private final Provider<Logger> loggerProvider;

  public VolumeRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  /**
   * Builds a new repository per call and asks the provider again each time rather than once up
   * front.
   */
  @Override
  public VolumeRepository get() {
    return new VolumeRepository(loggerProvider.get());
  }

  public static VolumeRepository_Factory create(Provider<Logger> loggerProvider) {
    return new VolumeRepository_Factory(loggerProvider);
  }
}
