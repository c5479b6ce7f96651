/*
 * Builds a DeviceMissingViewModel from an Application and a WifiRepository, taking each from its
 * provider only when get() runs.
 */
package com.priririx.liberty.ui.home.devicemissing;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceMissingViewModel_Factory implements Factory<DeviceMissingViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  public DeviceMissingViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
  }

  /**
   * Every call creates a new view model and queries both providers again. The arguments must match
   * the DeviceMissingViewModel constructor order: the application first, then the repository.
   */
  @Override
  public DeviceMissingViewModel get() {
    return new DeviceMissingViewModel(applicationProvider.get(), wifiRepositoryProvider.get());
  }

  /**
   * Static entry point that forwards both providers unchanged to the constructor.
   */
  public static DeviceMissingViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    return new DeviceMissingViewModel_Factory(applicationProvider, wifiRepositoryProvider);
  }
}
