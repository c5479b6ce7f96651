/*
 * Builds a NetworkController through LibertyModule.networkController from four dependencies: the
 * Application, a WifiRepository, a ConnectivityManager and a Logger. Each get call takes a fresh
 * value from every provider and passes them straight to the module method. The factory stores only
 * the providers. A null result becomes a NullPointerException.
 */
package com.priririx.liberty;

import android.app.Application;
import android.net.ConnectivityManager;

import com.priririx.liberty.common.NetworkController;
import com.priririx.liberty.common.logging.Logger;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyModule_NetworkControllerFactory implements Factory<NetworkController> {
  private final Provider<Application> appProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<Logger> loggerProvider;

  public LibertyModule_NetworkControllerFactory(Provider<Application> appProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<Logger> loggerProvider) {
    this.appProvider = appProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public NetworkController get() {
    // Java evaluates the arguments left to right, so the providers are asked in this order; if one
    // throws, the later ones are never asked.
    return proxyNetworkController(appProvider.get(), wifiRepositoryProvider.get(), connectivityManagerProvider.get(), loggerProvider.get());
  }

  public static LibertyModule_NetworkControllerFactory create(
      Provider<Application> appProvider, Provider<WifiRepository> wifiRepositoryProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<Logger> loggerProvider) {
    return new LibertyModule_NetworkControllerFactory(appProvider, wifiRepositoryProvider, connectivityManagerProvider, loggerProvider);
  }

  /**
   * Static entry point that bypasses the providers, for callers that already hold all four values.
   */
  public static NetworkController proxyNetworkController(Application app,
      WifiRepository wifiRepository, ConnectivityManager connectivityManager, Logger logger) {
    return Preconditions.checkNotNull(LibertyModule.networkController(app, wifiRepository, connectivityManager, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
