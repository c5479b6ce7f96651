/*
 * Supplies a WifiManager by passing the Application from its provider to LibertyModule.wifiManager
 * on each get call, and keeps no result between calls.
 */
package com.priririx.liberty;

import android.app.Application;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyModule_WifiManagerFactory implements Factory<WifiManager> {
  private final Provider<Application> appProvider;

  public LibertyModule_WifiManagerFactory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public WifiManager get() {
    return proxyWifiManager(appProvider.get());
  }

  public static LibertyModule_WifiManagerFactory create(Provider<Application> appProvider) {
    return new LibertyModule_WifiManagerFactory(appProvider);
  }

  public static WifiManager proxyWifiManager(Application app) {
    // A null manager from the module method becomes a NullPointerException with this message, so
    // injected code never receives null from here.
    return Preconditions.checkNotNull(LibertyModule.wifiManager(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
