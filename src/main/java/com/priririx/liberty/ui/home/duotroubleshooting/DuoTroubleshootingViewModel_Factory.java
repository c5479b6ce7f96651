/*
 * Creates a new DuoTroubleshootingViewModel on every get call from the Application and wifi
 * repository providers. Both providers are called on each get, so the repository is shared only if
 * its binding is scoped.
 */
package com.priririx.liberty.ui.home.duotroubleshooting;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DuoTroubleshootingViewModel_Factory implements Factory<DuoTroubleshootingViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  /**
   * Keeps the providers unresolved until get runs.
   */
  public DuoTroubleshootingViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
  }

  public static DuoTroubleshootingViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    return new DuoTroubleshootingViewModel_Factory(applicationProvider, wifiRepositoryProvider);
  }

  @Override
  public DuoTroubleshootingViewModel get() {
    // Argument order must match the view model's constructor.
    return new DuoTroubleshootingViewModel(applicationProvider.get(), wifiRepositoryProvider.get());
  }
}
