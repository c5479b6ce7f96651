/*
 * Builds the LibertyDatabase binding by passing the Application from a provider to the static
 * LibertyDatabase.Module.libertyDatabase method, once per get call.
 */
package com.priririx.liberty.data;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyDatabase_Module_LibertyDatabaseFactory implements Factory<LibertyDatabase> {
  private final Provider<Application> appProvider;

  public LibertyDatabase_Module_LibertyDatabaseFactory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public LibertyDatabase get() {
    return proxyLibertyDatabase(appProvider.get());
  }

  public static LibertyDatabase_Module_LibertyDatabaseFactory create(
      Provider<Application> appProvider) {
    return new LibertyDatabase_Module_LibertyDatabaseFactory(appProvider);
  }

  /**
   * Also callable without a factory; a null database from the module method throws with the
   * message below.
   */
  public static LibertyDatabase proxyLibertyDatabase(Application app) {
    return Preconditions.checkNotNull(
        LibertyDatabase.Module.libertyDatabase(app),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
