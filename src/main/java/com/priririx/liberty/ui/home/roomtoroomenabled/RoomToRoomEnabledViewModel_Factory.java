/*
 * Creates RoomToRoomEnabledViewModel instances from six providers held for the factory's lifetime.
 * Construction only stores the providers. Each get call then resolves all six and passes them
 * straight into the view model constructor, so dependencies are resolved per call rather than when
 * the factory is made. The static create method is a second entry point with the same result.
 */
package com.priririx.liberty.ui.home.roomtoroomenabled;

import android.app.Application;

import com.priririx.liberty.data.InternalSharedPreferences;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.ReleaseNotesRepository;
import com.priririx.liberty.repositories.noderepository.UpdateDetailRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RoomToRoomEnabledViewModel_Factory implements Factory<RoomToRoomEnabledViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<UpdateDetailRepository> updateDetailRepositoryProvider;

  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  private final Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider;

  /**
   * No provider is checked here; a null one fails with a NullPointerException only once get is
   * called.
   */
  public RoomToRoomEnabledViewModel_Factory(Provider<Application> applicationProvider,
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

  @Override
  public RoomToRoomEnabledViewModel get() {
    // A new view model is built on every call and nothing is cached, so keeping one instance per
    // screen is left to the caller. The six argument types are all distinct, so passing them in
    // any order other than the constructor's would not compile.
    return new RoomToRoomEnabledViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), nodesRepositoryProvider.get(), updateDetailRepositoryProvider.get(), internalSharedPreferencesProvider.get(), releaseNotesRepositoryProvider.get());
  }

  /**
   * Gives the same factory as calling the constructor with the same six providers.
   */
  public static RoomToRoomEnabledViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<UpdateDetailRepository> updateDetailRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider,
      Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider) {
    return new RoomToRoomEnabledViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, updateDetailRepositoryProvider, internalSharedPreferencesProvider, releaseNotesRepositoryProvider);
  }
}
