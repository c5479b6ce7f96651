/*
 * Creates UpdateProgressViewModel instances from four stored providers: Application, wifi
 * repository, nodes repository and internal shared preferences. No value is resolved until get()
 * runs. Each get() call then builds a new view model from freshly requested dependencies.
 */
package com.priririx.liberty.ui.home.updateprogress;

import android.app.Application;

import com.priririx.liberty.data.InternalSharedPreferences;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateProgressViewModel_Factory implements Factory<UpdateProgressViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  public UpdateProgressViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;
  }

  @Override
  public UpdateProgressViewModel get() {
    // Passes the four provider values by position in the order of UpdateProgressViewModel's
    // constructor. Nothing is cached, so every call repeats all four lookups.
    return new UpdateProgressViewModel(
        applicationProvider.get(),
        wifiRepositoryProvider.get(),
        nodesRepositoryProvider.get(),
        internalSharedPreferencesProvider.get());
  }

  /**
   * Static counterpart of the constructor with identical parameters. It returns a new factory each
   * time and reads no provider.
   */
  public static UpdateProgressViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    return new UpdateProgressViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, internalSharedPreferencesProvider);
  }
}
