/*
 * Supplies LibertyNsdDiscovery objects to dependency injection from three providers: the platform
 * WifiManager, a Logger and InternalSharedPreferences. The constructor and create() only store the
 * providers, and nothing is resolved until get(), which builds a new discovery object on each
 * call.
 */
package com.priririx.liberty.network.nsd;

import android.net.wifi.WifiManager;

import com.priririx.liberty.common.logging.Logger;
import com.priririx.liberty.data.InternalSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LibertyNsdDiscovery_Factory implements Factory<LibertyNsdDiscovery> {
  private final Provider<WifiManager> wifiManagerProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  /**
   * Stores the providers without checking them, so a null one surfaces as a NullPointerException
   * in get(), not here.
   */
  public LibertyNsdDiscovery_Factory(
      Provider<WifiManager> wifiManagerProvider,
      Provider<Logger> loggerProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    this.wifiManagerProvider = wifiManagerProvider;
    this.loggerProvider = loggerProvider;
    this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;
  }

  @Override
  public LibertyNsdDiscovery get() {
    // Java evaluates arguments left to right, so the providers are asked in the order of the
    // constructor's parameters.
    return new LibertyNsdDiscovery(
        wifiManagerProvider.get(),
        loggerProvider.get(),
        internalSharedPreferencesProvider.get());
  }

  public static LibertyNsdDiscovery_Factory create(
      Provider<WifiManager> wifiManagerProvider,
      Provider<Logger> loggerProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    return new LibertyNsdDiscovery_Factory(
        wifiManagerProvider, loggerProvider, internalSharedPreferencesProvider);
  }
}
