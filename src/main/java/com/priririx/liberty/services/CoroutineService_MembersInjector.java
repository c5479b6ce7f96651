/*
 * Injects a CoroutineService with the logger and analytics it inherits from AbstractService,
 * delegating both assignments to AbstractService's static helpers; it declares no fields of its
 * own to inject.
 */
package com.priririx.liberty.services;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.common.logging.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CoroutineService_MembersInjector implements MembersInjector<CoroutineService> {
  private final Provider<Logger> loggerProvider;

  private final Provider<Analytics> analyticsProvider;

  public CoroutineService_MembersInjector(Provider<Logger> loggerProvider,
      Provider<Analytics> analyticsProvider) {
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<CoroutineService> create(Provider<Logger> loggerProvider,
      Provider<Analytics> analyticsProvider) {
    return new CoroutineService_MembersInjector(loggerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(CoroutineService instance) {
    // Both providers are resolved anew on each call, and logger is assigned before analytics, so a
    // failing analytics provider leaves logger already set.
    AbstractService_MembersInjector.injectLogger(instance, loggerProvider.get());
    AbstractService_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
