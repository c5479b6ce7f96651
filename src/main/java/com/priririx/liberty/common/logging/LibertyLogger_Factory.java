/*
 * Supplies a new LibertyLogger on every get call, built from whatever Analytics object the stored
 * provider returns at that moment; create and the constructor only keep the provider.
 */
package com.priririx.liberty.common.logging;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LibertyLogger_Factory implements Factory<LibertyLogger> {
  private final Provider<Analytics> analyticsProvider;

  public LibertyLogger_Factory(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public LibertyLogger get() {
    return new LibertyLogger(analyticsProvider.get());
  }

  public static LibertyLogger_Factory create(Provider<Analytics> analyticsProvider) {
    return new LibertyLogger_Factory(analyticsProvider);
  }
}
