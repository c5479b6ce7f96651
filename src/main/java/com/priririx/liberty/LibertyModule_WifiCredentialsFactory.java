/*
 * Provides WifiCredentials from LibertyModule.wifiCredentials through one shared factory instance,
 * which create always returns. Every get call invokes the module method anew, so whether callers
 * share credentials depends on that method. A null return throws a NullPointerException.
 */
package com.priririx.liberty;

import com.priririx.liberty.models.WifiCredentials;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibertyModule_WifiCredentialsFactory implements Factory<WifiCredentials> {
  private static final LibertyModule_WifiCredentialsFactory INSTANCE = new LibertyModule_WifiCredentialsFactory();

  @Override
  public WifiCredentials get() {
    return proxyWifiCredentials();
  }

  public static LibertyModule_WifiCredentialsFactory create() {
    return INSTANCE;
  }

  public static WifiCredentials proxyWifiCredentials() {
    return Preconditions.checkNotNull(LibertyModule.wifiCredentials(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
