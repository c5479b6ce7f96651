/*
 * Builds EnableLocationViewModel from an Application and a WifiRepository, resolving both
 * providers on every get call.
 */
package com.priririx.liberty.ui.home.enablelocation;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnableLocationViewModel_Factory implements Factory<EnableLocationViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  public EnableLocationViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
  }

  /**
   * Constructs a fresh view model per call with nothing cached, so any reuse must come from the
   * caller or from scoped providers.
   */
  @Override
  public EnableLocationViewModel get() {
    return new EnableLocationViewModel(applicationProvider.get(), wifiRepositoryProvider.get());
  }

  /**
   * Static shortcut for the constructor.
   */
  public static EnableLocationViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    return new EnableLocationViewModel_Factory(applicationProvider, wifiRepositoryProvider);
  }
}
