/*
 * Builds PrivacyViewModel objects for Dagger from an application provider, a Wi-Fi repository
 * provider and an internal shared preferences provider. The providers are kept as given by the
 * constructor or create. Each get call asks all three for a value and constructs a new view model
 * from them.
 */
package com.priririx.liberty.ui.home.privacy;

import android.app.Application;

import com.priririx.liberty.data.InternalSharedPreferences;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyViewModel_Factory implements Factory<PrivacyViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  /**
   * Called on every get, so whether view models share one preferences object depends on how this
   * provider is scoped.
   */
  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  public PrivacyViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;
  }

  public static PrivacyViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    return new PrivacyViewModel_Factory(
        applicationProvider,
        wifiRepositoryProvider,
        internalSharedPreferencesProvider);
  }

  @Override
  public PrivacyViewModel get() {
    // Arguments follow the PrivacyViewModel constructor's parameter order, and each get call
    // creates a new instance.
    return new PrivacyViewModel(
        applicationProvider.get(),
        wifiRepositoryProvider.get(),
        internalSharedPreferencesProvider.get());
  }
}
