/*
 * Builds EnableWifiViewModel from an Application and a WifiRepository, resolving both providers on
 * each get call.
 */
package com.priririx.liberty.ui.home.enablewifi;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnableWifiViewModel_Factory implements Factory<EnableWifiViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  public EnableWifiViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
  }

  /**
   * Every call constructs a new view model; caching is left to the caller or to scoped providers.
   */
  @Override
  public EnableWifiViewModel get() {
    return new EnableWifiViewModel(applicationProvider.get(), wifiRepositoryProvider.get());
  }

  /**
   * Static shortcut for the constructor.
   */
  public static EnableWifiViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    return new EnableWifiViewModel_Factory(applicationProvider, wifiRepositoryProvider);
  }
}
