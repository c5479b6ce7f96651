/*
 * Builds the NetworkController by passing four dependencies to networkController on the stored
 * LibertyModule.Companion: the Application, WifiRepository, ConnectivityManager and Logger. get
 * fetches each one from its own provider on every call, in that order, and then
 * proxyNetworkController makes the module call and throws NullPointerException on a null result.
 * Because every dependency is requested before the module runs, an exception from any provider
 * stops the build before networkController is reached.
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

public final class LibertyModule_Companion_NetworkControllerFactory implements Factory<NetworkController> {
  private final LibertyModule.Companion module;

  private final Provider<Application> appProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<ConnectivityManager> connectivityManagerProvider;

  private final Provider<Logger> loggerProvider;

  public LibertyModule_Companion_NetworkControllerFactory(LibertyModule.Companion module,
      Provider<Application> appProvider, Provider<WifiRepository> wifiRepositoryProvider,
      Provider<ConnectivityManager> connectivityManagerProvider, Provider<Logger> loggerProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public NetworkController get() {
    // The provider order matches the parameter order of networkController, and each get repeats
    // all four fetches because this class does no caching.
    return proxyNetworkController(module, appProvider.get(), wifiRepositoryProvider.get(), connectivityManagerProvider.get(), loggerProvider.get());
  }

  public static LibertyModule_Companion_NetworkControllerFactory create(
      LibertyModule.Companion module, Provider<Application> appProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<ConnectivityManager> connectivityManagerProvider, Provider<Logger> loggerProvider) {
    return new LibertyModule_Companion_NetworkControllerFactory(module, appProvider, wifiRepositoryProvider, connectivityManagerProvider, loggerProvider);
  }

  /**
   * Callers that already hold the four values can call this directly and skip the providers, and
   * the null check still applies.
   */
  public static NetworkController proxyNetworkController(LibertyModule.Companion instance,
      Application app, WifiRepository wifiRepository, ConnectivityManager connectivityManager,
      Logger logger) {
    return Preconditions.checkNotNull(instance.networkController(app, wifiRepository, connectivityManager, logger), "Cannot return null from a non-@Nullable @Provides method");
  }
}
