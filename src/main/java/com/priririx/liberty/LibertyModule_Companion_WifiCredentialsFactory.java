/*
 * Supplies WifiCredentials from wifiCredentials on the stored LibertyModule.Companion, a call that
 * needs no other dependency.
 */
package com.priririx.liberty;

import com.priririx.liberty.models.WifiCredentials;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibertyModule_Companion_WifiCredentialsFactory implements Factory<WifiCredentials> {
  private final LibertyModule.Companion module;

  public LibertyModule_Companion_WifiCredentialsFactory(LibertyModule.Companion module) {
    this.module = module;
  }

  @Override
  public WifiCredentials get() {
    // Each get calls the module anew, and this class keeps no credentials between calls.
    return proxyWifiCredentials(module);
  }

  public static LibertyModule_Companion_WifiCredentialsFactory create(
      LibertyModule.Companion module) {
    return new LibertyModule_Companion_WifiCredentialsFactory(module);
  }

  /**
   * Throws NullPointerException if the module returns null credentials, so get never returns null.
   */
  public static WifiCredentials proxyWifiCredentials(LibertyModule.Companion instance) {
    return Preconditions.checkNotNull(instance.wifiCredentials(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
