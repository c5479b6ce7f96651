/*
 * Supplies the Logger by passing the Analytics from analyticsProvider to logger on the stored
 * LibertyModule.Companion, so a Logger can only be built once Analytics can be.
 */
package com.priririx.liberty;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyModule_Companion_LoggerFactory implements Factory<Logger> {
  private final LibertyModule.Companion module;

  private final Provider<Analytics> analyticsProvider;

  public LibertyModule_Companion_LoggerFactory(LibertyModule.Companion module,
      Provider<Analytics> analyticsProvider) {
    this.module = module;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Logger get() {
    // The Analytics is fetched on each get and handed straight to the module, with no copy kept
    // here.
    return proxyLogger(module, analyticsProvider.get());
  }

  public static LibertyModule_Companion_LoggerFactory create(LibertyModule.Companion module,
      Provider<Analytics> analyticsProvider) {
    return new LibertyModule_Companion_LoggerFactory(module, analyticsProvider);
  }

  /**
   * A null Logger fails here with NullPointerException, so callers of get never see null.
   */
  public static Logger proxyLogger(LibertyModule.Companion instance, Analytics analytics) {
    return Preconditions.checkNotNull(instance.logger(analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
