/*
 * Builds a DeviceErrorViewModel from an Application and a WifiRepository, taking each from its
 * provider only when get() runs.
 */
package com.priririx.liberty.ui.home.deviceerror;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceErrorViewModel_Factory implements Factory<DeviceErrorViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  public DeviceErrorViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
  }

  /**
   * Every call creates a new view model and queries both providers again. The arguments must match
   * the DeviceErrorViewModel constructor order: the application first, then the repository.
   */
  @Override
  public DeviceErrorViewModel get() {
    return new DeviceErrorViewModel(applicationProvider.get(), wifiRepositoryProvider.get());
  }

  /**
   * Static entry point that forwards both providers unchanged to the constructor.
   */
  public static DeviceErrorViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    return new DeviceErrorViewModel_Factory(applicationProvider, wifiRepositoryProvider);
  }
}
