/*
 * Creates the LibertyDatabase binding by passing the Application from a provider to
 * libertyDatabase on a stored LibertyDatabase.Module.Companion instance. Each get repeats that
 * call, so whether one database is shared depends on how the injector scopes this factory.
 */
package com.priririx.liberty.data;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyDatabase_Module_Companion_LibertyDatabaseFactory implements Factory<LibertyDatabase> {
  private final LibertyDatabase.Module.Companion module;

  /**
   * Resolved only when get runs, not when the factory is created.
   */
  private final Provider<Application> appProvider;

  public LibertyDatabase_Module_Companion_LibertyDatabaseFactory(
      LibertyDatabase.Module.Companion module, Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public LibertyDatabase get() {
    return proxyLibertyDatabase(module, appProvider.get());
  }

  public static LibertyDatabase_Module_Companion_LibertyDatabaseFactory create(
      LibertyDatabase.Module.Companion module, Provider<Application> appProvider) {
    return new LibertyDatabase_Module_Companion_LibertyDatabaseFactory(module, appProvider);
  }

  /**
   * A null database from the companion method throws with the message below instead of entering
   * the object graph.
   */
  public static LibertyDatabase proxyLibertyDatabase(LibertyDatabase.Module.Companion instance,
      Application app) {
    return Preconditions.checkNotNull(
        instance.libertyDatabase(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
