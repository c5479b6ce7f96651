/*
 * Provides the BLEFilter.Dao binding. Each get asks a LibertyDatabase provider for the database
 * and passes it to the static LibertyDatabase.Module.bleFilterDao method. create only stores the
 * provider.
 */
package com.priririx.liberty.data;

import com.priririx.liberty.models.BLEFilter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyDatabase_Module_BleFilterDaoFactory implements Factory<BLEFilter.Dao> {
  private final Provider<LibertyDatabase> libertyDatabaseProvider;

  public LibertyDatabase_Module_BleFilterDaoFactory(
      Provider<LibertyDatabase> libertyDatabaseProvider) {
    this.libertyDatabaseProvider = libertyDatabaseProvider;
  }

  @Override
  public BLEFilter.Dao get() {
    return proxyBleFilterDao(libertyDatabaseProvider.get());
  }

  public static LibertyDatabase_Module_BleFilterDaoFactory create(
      Provider<LibertyDatabase> libertyDatabaseProvider) {
    return new LibertyDatabase_Module_BleFilterDaoFactory(libertyDatabaseProvider);
  }

  /**
   * Can also be called directly when a database is already at hand; a null DAO from the module
   * method throws with the message below instead of being returned.
   */
  public static BLEFilter.Dao proxyBleFilterDao(LibertyDatabase libertyDatabase) {
    return Preconditions.checkNotNull(
        LibertyDatabase.Module.bleFilterDao(libertyDatabase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
