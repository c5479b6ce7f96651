/*
 * Builds a SpotifyViewModel for Dagger from an Application and a WifiRepository, both taken from
 * providers that are stored but not called until get() runs.
 */
package com.priririx.liberty.ui.home.spotify;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SpotifyViewModel_Factory implements Factory<SpotifyViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  public SpotifyViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
  }

  /**
   * Each call constructs a new SpotifyViewModel and asks both providers again; the factory caches
   * no instance.
   */
  @Override
  public SpotifyViewModel get() {
    return new SpotifyViewModel(applicationProvider.get(), wifiRepositoryProvider.get());
  }

  public static SpotifyViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    return new SpotifyViewModel_Factory(applicationProvider, wifiRepositoryProvider);
  }
}
