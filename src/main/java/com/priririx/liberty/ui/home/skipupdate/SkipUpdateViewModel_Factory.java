/*
 * Creates SkipUpdateViewModel instances from four providers: the application, the Wi-Fi and node
 * repositories, and internal shared preferences. The providers are only stored until get() is
 * called. Each get() then resolves all four and passes them to the constructor, so every call
 * builds a new view model.
 */
package com.priririx.liberty.ui.home.skipupdate;

import android.app.Application;

import com.priririx.liberty.data.InternalSharedPreferences;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SkipUpdateViewModel_Factory implements Factory<SkipUpdateViewModel> {
  /**
   * Holding a Provider defers the lookup to get(), and the provider's scope decides whether
   * instances are shared.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  /**
   * Only stores the providers, without null checks, so a null or failing dependency surfaces on
   * get(), not here.
   */
  public SkipUpdateViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;
  }

  /**
   * The four lookups run left to right, in the constructor's parameter order. If one throws, no
   * view model is returned, but the lookups before it have already happened.
   */
  @Override
  public SkipUpdateViewModel get() {
    return new SkipUpdateViewModel(
        applicationProvider.get(),
        wifiRepositoryProvider.get(),
        nodesRepositoryProvider.get(),
        internalSharedPreferencesProvider.get());
  }

  /**
   * A static equivalent of the constructor, with the same four providers in the same order and no
   * added checks.
   */
  public static SkipUpdateViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    return new SkipUpdateViewModel_Factory(
        applicationProvider,
        wifiRepositoryProvider,
        nodesRepositoryProvider,
        internalSharedPreferencesProvider);
  }
}
