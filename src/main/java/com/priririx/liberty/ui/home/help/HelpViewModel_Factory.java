/*
 * Builds a HelpViewModel from an Application and a WifiRepository, each taken from its provider.
 * The providers are stored at construction and read only inside get, so every get call constructs
 * a new HelpViewModel and asks both providers again. create is a static shorthand for the
 * constructor.
 */
package com.priririx.liberty.ui.home.help;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HelpViewModel_Factory implements Factory<HelpViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  public HelpViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
  }

  @Override
  public HelpViewModel get() {
    return new HelpViewModel(applicationProvider.get(), wifiRepositoryProvider.get());
  }

  public static HelpViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    return new HelpViewModel_Factory(applicationProvider, wifiRepositoryProvider);
  }
}
