/*
 * Supplies IPNsdDeviceRepository objects through Dagger, resolving a Logger and an IPNsdDevice.Dao
 * only when get is called, not when the factory is built.
 */
package com.priririx.liberty.repositories;

import com.priririx.liberty.common.logging.Logger;
import com.priririx.liberty.models.IPNsdDevice;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IPNsdDeviceRepository_Factory implements Factory<IPNsdDeviceRepository> {
  private final Provider<Logger> loggerProvider;

  private final Provider<IPNsdDevice.Dao> daoProvider;

  public IPNsdDeviceRepository_Factory(Provider<Logger> loggerProvider,
      Provider<IPNsdDevice.Dao> daoProvider) {
    this.loggerProvider = loggerProvider;
    this.daoProvider = daoProvider;
  }

  /**
   * Nothing is cached here, so each call yields a new repository, and the logger is fetched before
   * the DAO.
   */
  @Override
  public IPNsdDeviceRepository get() {
    return new IPNsdDeviceRepository(loggerProvider.get(), daoProvider.get());
  }

  public static IPNsdDeviceRepository_Factory create(Provider<Logger> loggerProvider,
      Provider<IPNsdDevice.Dao> daoProvider) {
    return new IPNsdDeviceRepository_Factory(loggerProvider, daoProvider);
  }
}
