/*
 * Fills the logger and analytics fields of an AbstractService after the object already exists,
 * using two Dagger providers. The static injectLogger and injectAnalytics methods are also called
 * by the BeaconScannerService, CoroutineService, LibertyAPIService and NsdDiscoveryService
 * injectors, so changing them changes how each of those services receives these base fields.
 */
package com.priririx.liberty.services;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.common.logging.Logger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractService_MembersInjector implements MembersInjector<AbstractService> {
  private final Provider<Logger> loggerProvider;

  private final Provider<Analytics> analyticsProvider;

  public AbstractService_MembersInjector(Provider<Logger> loggerProvider,
      Provider<Analytics> analyticsProvider) {
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<AbstractService> create(Provider<Logger> loggerProvider,
      Provider<Analytics> analyticsProvider) {
    return new AbstractService_MembersInjector(loggerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(AbstractService instance) {
    injectLogger(instance, loggerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectLogger(AbstractService instance, Logger logger) {
    // The field is written directly, so logger on AbstractService must stay non-private and
    // visible to this package.
    instance.logger = logger;
  }

  public static void injectAnalytics(AbstractService instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
