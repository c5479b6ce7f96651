/*
 * Provides the IPNsdDevice.Dao binding. Each get fetches the database from the stored provider and
 * passes it to the static LibertyDatabase.Module.iPNsdDeviceDao method. No companion instance is
 * needed here.
 */
package com.priririx.liberty.data;

import com.priririx.liberty.models.IPNsdDevice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyDatabase_Module_IPNsdDeviceDaoFactory implements Factory<IPNsdDevice.Dao> {
  private final Provider<LibertyDatabase> libertyDatabaseProvider;

  public LibertyDatabase_Module_IPNsdDeviceDaoFactory(
      Provider<LibertyDatabase> libertyDatabaseProvider) {
    this.libertyDatabaseProvider = libertyDatabaseProvider;
  }

  @Override
  public IPNsdDevice.Dao get() {
    return proxyIPNsdDeviceDao(libertyDatabaseProvider.get());
  }

  public static LibertyDatabase_Module_IPNsdDeviceDaoFactory create(
      Provider<LibertyDatabase> libertyDatabaseProvider) {
    return new LibertyDatabase_Module_IPNsdDeviceDaoFactory(libertyDatabaseProvider);
  }

  /**
   * Can be called directly with a database; a null DAO from the module method throws with the
   * message below.
   */
  public static IPNsdDevice.Dao proxyIPNsdDeviceDao(LibertyDatabase libertyDatabase) {
    return Preconditions.checkNotNull(
        LibertyDatabase.Module.iPNsdDeviceDao(libertyDatabase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
