/*
 * Creates BLEConnectionLostViewModel instances from an Application provider and a WifiRepository
 * provider.
 */
package com.priririx.liberty.ui.home.bleconnectionlost;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BLEConnectionLostViewModel_Factory implements Factory<BLEConnectionLostViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  public BLEConnectionLostViewModel_Factory(Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
  }

  @Override
  public BLEConnectionLostViewModel get() {
    return new BLEConnectionLostViewModel(applicationProvider.get(),wifiRepositoryProvider.get());
  }

  /**
   * Static shortcut that passes both providers straight to the constructor.
   */
  public static BLEConnectionLostViewModel_Factory create(Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider) {
    return new BLEConnectionLostViewModel_Factory(applicationProvider, wifiRepositoryProvider);
  }
}
