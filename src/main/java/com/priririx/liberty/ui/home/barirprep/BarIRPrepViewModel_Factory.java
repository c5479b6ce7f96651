/*
 * Builds BarIRPrepViewModel instances from an Application provider and a WifiRepository provider,
 * which are stored at construction or through create. Each get() call asks both providers for a
 * value and passes them to the constructor, so every call yields a new view model.
 */
package com.priririx.liberty.ui.home.barirprep;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarIRPrepViewModel_Factory implements Factory<BarIRPrepViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  public BarIRPrepViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
  }

  /**
   * The argument order, with the application first and then the Wi-Fi repository, has to match the
   * view model's constructor.
   */
  @Override
  public BarIRPrepViewModel get() {
    return new BarIRPrepViewModel(applicationProvider.get(), wifiRepositoryProvider.get());
  }

  public static BarIRPrepViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    return new BarIRPrepViewModel_Factory(applicationProvider, wifiRepositoryProvider);
  }
}
