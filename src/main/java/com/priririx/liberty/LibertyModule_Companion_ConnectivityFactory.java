/*
 * Supplies the ConnectivityManager by calling connectivity on the stored LibertyModule.Companion
 * with the Application fetched from appProvider at each get.
 */
package com.priririx.liberty;

import android.app.Application;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyModule_Companion_ConnectivityFactory implements Factory<ConnectivityManager> {
  private final LibertyModule.Companion module;

  private final Provider<Application> appProvider;

  public LibertyModule_Companion_ConnectivityFactory(LibertyModule.Companion module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public ConnectivityManager get() {
    // Nothing is cached: each get asks both the provider and the module again.
    return proxyConnectivity(module, appProvider.get());
  }

  public static LibertyModule_Companion_ConnectivityFactory create(LibertyModule.Companion module,
      Provider<Application> appProvider) {
    return new LibertyModule_Companion_ConnectivityFactory(module, appProvider);
  }

  /**
   * A null from connectivity throws NullPointerException with the message shown, so this path
   * never yields null.
   */
  public static ConnectivityManager proxyConnectivity(LibertyModule.Companion instance,
      Application app) {
    return Preconditions.checkNotNull(instance.connectivity(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
