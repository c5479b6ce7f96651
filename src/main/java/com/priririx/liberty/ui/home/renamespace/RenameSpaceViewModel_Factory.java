/*
 * Creates RenameSpaceViewModel objects for Dagger from an application provider and a Wi-Fi
 * repository provider. The providers are stored once, and each get resolves both and returns a new
 * view model.
 */
package com.priririx.liberty.ui.home.renamespace;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RenameSpaceViewModel_Factory implements Factory<RenameSpaceViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  public RenameSpaceViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
  }

  @Override
  public RenameSpaceViewModel get() {
    // Both providers are resolved again on every call, application first, so the repository is
    // shared only if its provider is scoped.
    return new RenameSpaceViewModel(applicationProvider.get(), wifiRepositoryProvider.get());
  }

  /**
   * Static factory method that does the same as the constructor.
   */
  public static RenameSpaceViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    return new RenameSpaceViewModel_Factory(applicationProvider, wifiRepositoryProvider);
  }
}
