/*
 * Creates DeviceInfoDetailRepository objects for Dagger, each receiving a Logger from the held
 * provider.
 */
package com.priririx.liberty.repositories.noderepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceInfoDetailRepository_Factory implements Factory<DeviceInfoDetailRepository> {
  private final Provider<Logger> loggerProvider;

  public DeviceInfoDetailRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  /**
   * Fetches the Logger at call time and builds a new repository with it, so repeated calls never
   * return the same object.
   */
  @Override
  public DeviceInfoDetailRepository get() {
    return new DeviceInfoDetailRepository(loggerProvider.get());
  }

  public static DeviceInfoDetailRepository_Factory create(Provider<Logger> loggerProvider) {
    return new DeviceInfoDetailRepository_Factory(loggerProvider);
  }
}
