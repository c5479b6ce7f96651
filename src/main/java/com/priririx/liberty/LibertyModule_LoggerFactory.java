/*
 * Supplies a Logger built by LibertyModule.logger from an Analytics instance taken from the held
 * provider. Nothing is cached, so each get call runs the module method again.
 */
package com.priririx.liberty;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyModule_LoggerFactory implements Factory<Logger> {
  private final Provider<Analytics> analyticsProvider;

  public LibertyModule_LoggerFactory(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Logger get() {
    return proxyLogger(analyticsProvider.get());
  }

  public static LibertyModule_LoggerFactory create(Provider<Analytics> analyticsProvider) {
    return new LibertyModule_LoggerFactory(analyticsProvider);
  }

  public static Logger proxyLogger(Analytics analytics) {
    // A null Logger from the module method becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(LibertyModule.logger(analytics), "Cannot return null from a non-@Nullable @Provides method");
  }
}
