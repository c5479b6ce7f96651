/*
 * Supplies the WifiManager by calling wifiManager on the stored LibertyModule.Companion with the
 * Application from appProvider.
 */
package com.priririx.liberty;

import android.app.Application;
import android.net.wifi.WifiManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyModule_Companion_WifiManagerFactory implements Factory<WifiManager> {
  private final LibertyModule.Companion module;

  private final Provider<Application> appProvider;

  public LibertyModule_Companion_WifiManagerFactory(LibertyModule.Companion module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public WifiManager get() {
    // The provider and the module are consulted on every get, and no manager is kept.
    return proxyWifiManager(module, appProvider.get());
  }

  public static LibertyModule_Companion_WifiManagerFactory create(LibertyModule.Companion module,
      Provider<Application> appProvider) {
    return new LibertyModule_Companion_WifiManagerFactory(module, appProvider);
  }

  /**
   * Can be called directly with a companion and an Application; a null manager throws
   * NullPointerException with the message shown.
   */
  public static WifiManager proxyWifiManager(LibertyModule.Companion instance, Application app) {
    return Preconditions.checkNotNull(instance.wifiManager(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}
