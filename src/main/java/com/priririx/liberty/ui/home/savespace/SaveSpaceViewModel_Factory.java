/*
 * Creates SaveSpaceViewModel instances on demand from five providers: the Application, the Wi-Fi,
 * nodes and API repositories, and InternalSharedPreferences. Construction, direct or through
 * create, only stores the providers. Each get call reads every provider once and passes the
 * results to the view-model constructor, so the lifetime of each dependency is decided by its
 * binding, not by this class.
 */
package com.priririx.liberty.ui.home.savespace;

import android.app.Application;

import com.priririx.liberty.data.InternalSharedPreferences;
import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveSpaceViewModel_Factory implements Factory<SaveSpaceViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  public SaveSpaceViewModel_Factory(
      Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;
  }

  @Override
  public SaveSpaceViewModel get() {
    // The argument order mirrors the SaveSpaceViewModel constructor. All five types are distinct,
    // so a mismatch would fail to compile.
    return new SaveSpaceViewModel(
        applicationProvider.get(),
        wifiRepositoryProvider.get(),
        nodesRepositoryProvider.get(),
        libertyAPIRepositoryProvider.get(),
        internalSharedPreferencesProvider.get());
  }

  /**
   * Same parameter order as the constructor; it returns a new factory and resolves no provider.
   */
  public static SaveSpaceViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    return new SaveSpaceViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, libertyAPIRepositoryProvider, internalSharedPreferencesProvider);
  }
}
