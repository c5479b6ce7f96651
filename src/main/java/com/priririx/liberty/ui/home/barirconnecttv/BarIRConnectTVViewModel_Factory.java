/*
 * Creates BarIRConnectTVViewModel objects from two dependencies, the application and the wifi
 * repository. Each get call asks both providers for their current value and returns a new view
 * model; create and the constructor only store the providers.
 */
package com.priririx.liberty.ui.home.barirconnecttv;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarIRConnectTVViewModel_Factory implements Factory<BarIRConnectTVViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  public BarIRConnectTVViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
  }

  @Override
  public BarIRConnectTVViewModel get() {
    // The application is requested first, then the wifi repository, matching the constructor's
    // parameter order.
    return new BarIRConnectTVViewModel(applicationProvider.get(), wifiRepositoryProvider.get());
  }

  public static BarIRConnectTVViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    return new BarIRConnectTVViewModel_Factory(applicationProvider, wifiRepositoryProvider);
  }
}
