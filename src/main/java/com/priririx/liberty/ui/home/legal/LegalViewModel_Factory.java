/*
 * Builds a LegalViewModel from an Application, a WifiRepository and an InternalSharedPreferences
 * instance, each read from a provider captured when the factory is made. Nothing is cached, so
 * every get call creates a new LegalViewModel.
 */
package com.priririx.liberty.ui.home.legal;

import android.app.Application;

import com.priririx.liberty.data.InternalSharedPreferences;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LegalViewModel_Factory implements Factory<LegalViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  public LegalViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;
  }

  @Override
  public LegalViewModel get() {
    // Java evaluates these three get calls left to right before the constructor runs. If any
    // provider fails, no LegalViewModel is built and the later providers are not consulted.
    return new LegalViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), internalSharedPreferencesProvider.get());
  }

  public static LegalViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    return new LegalViewModel_Factory(applicationProvider, wifiRepositoryProvider, internalSharedPreferencesProvider);
  }
}
