/*
 * Builds AboutAnalyticsViewModel instances from an application provider and a WifiRepository
 * provider.
 */
package com.priririx.liberty.ui.home.aboutanalytics;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AboutAnalyticsViewModel_Factory implements Factory<AboutAnalyticsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  public AboutAnalyticsViewModel_Factory(Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
  }

  /**
   * Creates a new view model on every call; both dependencies are fetched at that moment, in
   * constructor argument order, so their lifetime follows their own bindings.
   */
  @Override
  public AboutAnalyticsViewModel get() {
    return new AboutAnalyticsViewModel(applicationProvider.get(), wifiRepositoryProvider.get());
  }

  /**
   * Static counterpart to the constructor, taking the same two providers.
   */
  public static AboutAnalyticsViewModel_Factory create(Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider) {
    return new AboutAnalyticsViewModel_Factory(applicationProvider, wifiRepositoryProvider);
  }
}
