/*
 * Creates NameInputViewModel objects from an Application provider and a WifiRepository provider.
 * Both providers are stored at construction or through create, and they are resolved only in
 * get(), which builds a new view model on every call.
 */
package com.priririx.liberty.ui.home.nameinput;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NameInputViewModel_Factory implements Factory<NameInputViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  public NameInputViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
  }

  public static NameInputViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    return new NameInputViewModel_Factory(applicationProvider, wifiRepositoryProvider);
  }

  /**
   * Passes the Application first and the repository second, matching the view model's constructor
   * order.
   */
  @Override
  public NameInputViewModel get() {
    return new NameInputViewModel(applicationProvider.get(), wifiRepositoryProvider.get());
  }
}
