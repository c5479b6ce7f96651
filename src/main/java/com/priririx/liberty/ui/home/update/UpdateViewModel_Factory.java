/*
 * Builds UpdateViewModel instances from six providers: the Application, four repositories and the
 * internal shared preferences. The providers are stored at construction and resolved only inside
 * get(). Each get() therefore builds a new view model from whatever the providers return at that
 * moment.
 */
package com.priririx.liberty.ui.home.update;

import android.app.Application;

import com.priririx.liberty.data.InternalSharedPreferences;
import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.noderepository.UpdateDetailRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger's Factory extends Provider, so an instance can be handed to anything that expects a
 * Provider of UpdateViewModel.
 */
public final class UpdateViewModel_Factory implements Factory<UpdateViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<UpdateDetailRepository> updateDetailRepositoryProvider;

  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  public UpdateViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<UpdateDetailRepository> updateDetailRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.updateDetailRepositoryProvider = updateDetailRepositoryProvider;
    this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
  }

  @Override
  public UpdateViewModel get() {
    // The six values are fetched in this order and passed by position, so the order must match
    // UpdateViewModel's constructor. Nothing is cached here, and every call repeats all six
    // provider lookups.
    return new UpdateViewModel(
        applicationProvider.get(),
        wifiRepositoryProvider.get(),
        nodesRepositoryProvider.get(),
        updateDetailRepositoryProvider.get(),
        internalSharedPreferencesProvider.get(),
        libertyAPIRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same parameter order. Each call returns a new
   * factory and resolves none of the providers.
   */
  public static UpdateViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<UpdateDetailRepository> updateDetailRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider) {
    return new UpdateViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, updateDetailRepositoryProvider, internalSharedPreferencesProvider, libertyAPIRepositoryProvider);
  }
}
