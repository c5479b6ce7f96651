/*
 * Supplies BLEFilter.Dao objects by calling bleFilterDao on a stored
 * LibertyDatabase.Module.Companion instance, using the database the provider returns at get time.
 * Because the companion object is a constructor argument rather than a static call, create needs
 * it alongside the provider.
 */
package com.priririx.liberty.data;

import com.priririx.liberty.models.BLEFilter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyDatabase_Module_Companion_BleFilterDaoFactory implements Factory<BLEFilter.Dao> {
  /**
   * Fixed for the factory's lifetime; only the database is looked up on each get.
   */
  private final LibertyDatabase.Module.Companion module;

  private final Provider<LibertyDatabase> libertyDatabaseProvider;

  public LibertyDatabase_Module_Companion_BleFilterDaoFactory(
      LibertyDatabase.Module.Companion module,
      Provider<LibertyDatabase> libertyDatabaseProvider) {
    this.module = module;
    this.libertyDatabaseProvider = libertyDatabaseProvider;
  }

  @Override
  public BLEFilter.Dao get() {
    return proxyBleFilterDao(module, libertyDatabaseProvider.get());
  }

  public static LibertyDatabase_Module_Companion_BleFilterDaoFactory create(
      LibertyDatabase.Module.Companion module, Provider<LibertyDatabase> libertyDatabaseProvider) {
    return new LibertyDatabase_Module_Companion_BleFilterDaoFactory(module, libertyDatabaseProvider);
  }

  /**
   * The binding is not marked nullable, so a null DAO from the companion method is turned into an
   * exception carrying the message below.
   */
  public static BLEFilter.Dao proxyBleFilterDao(LibertyDatabase.Module.Companion instance,
      LibertyDatabase libertyDatabase) {
    return Preconditions.checkNotNull(
        instance.bleFilterDao(libertyDatabase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
