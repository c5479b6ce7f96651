/*
 * Supplies IPNsdDevice.Dao objects by calling iPNsdDeviceDao on a stored
 * LibertyDatabase.Module.Companion instance, using the database the provider returns when get
 * runs. The companion object is passed in alongside the provider, and both are kept without being
 * invoked until get.
 */
package com.priririx.liberty.data;

import com.priririx.liberty.models.IPNsdDevice;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyDatabase_Module_Companion_IPNsdDeviceDaoFactory implements Factory<IPNsdDevice.Dao> {
  /**
   * Set once in the constructor; every get call reuses this same companion object.
   */
  private final LibertyDatabase.Module.Companion module;

  private final Provider<LibertyDatabase> libertyDatabaseProvider;

  public LibertyDatabase_Module_Companion_IPNsdDeviceDaoFactory(
      LibertyDatabase.Module.Companion module,
      Provider<LibertyDatabase> libertyDatabaseProvider) {
    this.module = module;
    this.libertyDatabaseProvider = libertyDatabaseProvider;
  }

  @Override
  public IPNsdDevice.Dao get() {
    return proxyIPNsdDeviceDao(module, libertyDatabaseProvider.get());
  }

  public static LibertyDatabase_Module_Companion_IPNsdDeviceDaoFactory create(
      LibertyDatabase.Module.Companion module, Provider<LibertyDatabase> libertyDatabaseProvider) {
    return new LibertyDatabase_Module_Companion_IPNsdDeviceDaoFactory(module, libertyDatabaseProvider);
  }

  /**
   * Usable without a factory instance; a null DAO from the companion method throws with the
   * message below, because the binding is not declared nullable.
   */
  public static IPNsdDevice.Dao proxyIPNsdDeviceDao(LibertyDatabase.Module.Companion instance,
      LibertyDatabase libertyDatabase) {
    return Preconditions.checkNotNull(
        instance.iPNsdDeviceDao(libertyDatabase),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
