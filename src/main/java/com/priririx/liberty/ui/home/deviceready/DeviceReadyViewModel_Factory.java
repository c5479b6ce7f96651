/*
 * Builds a DeviceReadyViewModel from six dependencies: the Application, WifiRepository,
 * NodesRepository, UpdateDetailRepository, InternalSharedPreferences and ReleaseNotesRepository.
 * The providers are kept from construction and queried only in get(), so creating this factory
 * resolves nothing.
 */
package com.priririx.liberty.ui.home.deviceready;

import android.app.Application;

import com.priririx.liberty.data.InternalSharedPreferences;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.ReleaseNotesRepository;
import com.priririx.liberty.repositories.noderepository.UpdateDetailRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceReadyViewModel_Factory implements Factory<DeviceReadyViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<UpdateDetailRepository> updateDetailRepositoryProvider;

  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  private final Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider;

  /**
   * All six provider types differ, so passing them out of order to this constructor or to create
   * fails to compile rather than wiring the wrong value.
   */
  public DeviceReadyViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<UpdateDetailRepository> updateDetailRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider,
      Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.updateDetailRepositoryProvider = updateDetailRepositoryProvider;
    this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;
    this.releaseNotesRepositoryProvider = releaseNotesRepositoryProvider;
  }

  /**
   * Each call returns a new view model and calls get() on all six providers in constructor order:
   * application, WifiRepository, NodesRepository, UpdateDetailRepository, preferences,
   * ReleaseNotesRepository. If any provider throws, no view model is built and the providers after
   * it are not queried.
   */
  @Override
  public DeviceReadyViewModel get() {
    return new DeviceReadyViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), nodesRepositoryProvider.get(), updateDetailRepositoryProvider.get(), internalSharedPreferencesProvider.get(), releaseNotesRepositoryProvider.get());
  }

  /**
   * Static entry point that forwards the six providers unchanged to the constructor.
   */
  public static DeviceReadyViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<UpdateDetailRepository> updateDetailRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider,
      Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider) {
    return new DeviceReadyViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, updateDetailRepositoryProvider, internalSharedPreferencesProvider, releaseNotesRepositoryProvider);
  }
}
