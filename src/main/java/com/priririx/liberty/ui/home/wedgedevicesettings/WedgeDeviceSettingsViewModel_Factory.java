/*
 * Builds WedgeDeviceSettingsViewModel instances from five providers: the Application and
 * repositories for wifi, nodes, the Liberty API and volume. The providers are stored at
 * construction and read only when get() is called. Each get() yields a new view model with freshly
 * requested dependencies.
 */
package com.priririx.liberty.ui.home.wedgedevicesettings;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.noderepository.VolumeRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Because Dagger's Factory extends Provider, this factory can be supplied wherever a Provider of
 * WedgeDeviceSettingsViewModel is required.
 */
public final class WedgeDeviceSettingsViewModel_Factory implements Factory<WedgeDeviceSettingsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  private final Provider<VolumeRepository> volumeRepositoryProvider;

  public WedgeDeviceSettingsViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<VolumeRepository> volumeRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.volumeRepositoryProvider = volumeRepositoryProvider;
  }

  @Override
  public WedgeDeviceSettingsViewModel get() {
    // The five values are passed by position, so this order must match the view model's
    // constructor. There is no caching, and every call repeats all five provider lookups.
    return new WedgeDeviceSettingsViewModel(
        applicationProvider.get(),
        wifiRepositoryProvider.get(),
        nodesRepositoryProvider.get(),
        libertyAPIRepositoryProvider.get(),
        volumeRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same parameter order. It creates a new factory
   * per call and resolves nothing.
   */
  public static WedgeDeviceSettingsViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<VolumeRepository> volumeRepositoryProvider) {
    return new WedgeDeviceSettingsViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, libertyAPIRepositoryProvider, volumeRepositoryProvider);
  }
}
