/*
 * Supplies BarIRTurnOnTVViewModel instances, building each one from an Application and a
 * WifiRepository taken from two providers.
 */
package com.priririx.liberty.ui.home.barirturnontv;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarIRTurnOnTVViewModel_Factory implements Factory<BarIRTurnOnTVViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  public BarIRTurnOnTVViewModel_Factory(Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
  }

  @Override
  public BarIRTurnOnTVViewModel get() {
    return new BarIRTurnOnTVViewModel(applicationProvider.get(),wifiRepositoryProvider.get());
  }

  public static BarIRTurnOnTVViewModel_Factory create(Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider) {
    return new BarIRTurnOnTVViewModel_Factory(applicationProvider, wifiRepositoryProvider);
  }
}
