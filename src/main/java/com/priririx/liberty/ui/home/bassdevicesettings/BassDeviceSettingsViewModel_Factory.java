/*
 * Supplies BassDeviceSettingsViewModel instances, built from five providers: the Application,
 * WifiRepository, NodesRepository, LibertyAPIRepository and VolumeRepository. The factory only
 * stores these providers and reads them each time get() is called.
 */
package com.priririx.liberty.ui.home.bassdevicesettings;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.noderepository.VolumeRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BassDeviceSettingsViewModel_Factory implements Factory<BassDeviceSettingsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  /**
   * Added last in every parameter list here, so its position must stay last to match the view
   * model's constructor.
   */
  private final Provider<VolumeRepository> volumeRepositoryProvider;

  public BassDeviceSettingsViewModel_Factory(Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider, Provider<NodesRepository> nodesRepositoryProvider, Provider<LibertyAPIRepository> libertyAPIRepositoryProvider, Provider<VolumeRepository> volumeRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.volumeRepositoryProvider = volumeRepositoryProvider;
  }

  @Override
  public BassDeviceSettingsViewModel get() {
    // Reads all five providers and builds a fresh view model on every call, with the arguments in
    // the constructor's order: application, wifi, nodes, API, volume. Whether the repositories are
    // shared between view models depends only on how their providers are scoped. If any provider
    // throws, no view model is created.
    return new BassDeviceSettingsViewModel(applicationProvider.get(),wifiRepositoryProvider.get(),nodesRepositoryProvider.get(),libertyAPIRepositoryProvider.get(),volumeRepositoryProvider.get());
  }

  /**
   * Static shortcut that only forwards the five providers to the constructor, in the same order.
   */
  public static BassDeviceSettingsViewModel_Factory create(Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider, Provider<NodesRepository> nodesRepositoryProvider, Provider<LibertyAPIRepository> libertyAPIRepositoryProvider, Provider<VolumeRepository> volumeRepositoryProvider) {
    return new BassDeviceSettingsViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, libertyAPIRepositoryProvider, volumeRepositoryProvider);
  }
}
