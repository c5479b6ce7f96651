/*
 * Supplies ManualNsdDiscovery objects, which take no dependencies.
 */
package com.priririx.liberty.network.nsd;

import dagger.internal.Factory;

public final class ManualNsdDiscovery_Factory implements Factory<ManualNsdDiscovery> {
  private static final ManualNsdDiscovery_Factory INSTANCE = new ManualNsdDiscovery_Factory();

  @Override
  public ManualNsdDiscovery get() {
    return new ManualNsdDiscovery();
  }

  public static ManualNsdDiscovery_Factory create() {
    // Hands out one shared factory, yet get() still builds a new ManualNsdDiscovery on each call.
    return INSTANCE;
  }
}
