/*
 * Supplies a ConnectivityManager to the Dagger graph: each get call asks the held provider for the
 * Application and passes it to LibertyModule.connectivity.
 */
package com.priririx.liberty;

import android.app.Application;
import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyModule_ConnectivityFactory implements Factory<ConnectivityManager> {
  private final Provider<Application> appProvider;

  public LibertyModule_ConnectivityFactory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public ConnectivityManager get() {
    return proxyConnectivity(appProvider.get());
  }

  public static LibertyModule_ConnectivityFactory create(
      Provider<Application> appProvider) {
    return new LibertyModule_ConnectivityFactory(appProvider);
  }

  public static ConnectivityManager proxyConnectivity(Application app) {
    // A null result throws a NullPointerException with this message instead of reaching the code
    // being injected.
    return Preconditions.checkNotNull(LibertyModule.connectivity(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
