/*
 * Builds BarDeviceSettingsViewModel instances from six dependencies: the application and the wifi,
 * nodes, Liberty API, volume and optical input detail repositories. The providers are stored
 * unchanged. Every call to get constructs a new view model and asks each provider for its value at
 * that moment, not when the factory was created. The factory keeps no reference to the view models
 * it returns, so each get call yields a separate object.
 */
package com.priririx.liberty.ui.home.bardevicesettings;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository;
import com.priririx.liberty.repositories.noderepository.VolumeRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarDeviceSettingsViewModel_Factory implements Factory<BarDeviceSettingsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  private final Provider<VolumeRepository> volumeRepositoryProvider;

  private final Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider;

  /**
   * Only stores the providers; nothing is resolved here, so building the factory does not touch
   * any repository.
   */
  public BarDeviceSettingsViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<VolumeRepository> volumeRepositoryProvider,
      Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.volumeRepositoryProvider = volumeRepositoryProvider;
    this.opticalInputDetailRepositoryProvider = opticalInputDetailRepositoryProvider;
  }

  @Override
  public BarDeviceSettingsViewModel get() {
    // Returns a fresh view model on every call. Each provider's get runs once per call, in
    // argument order, so a provider that throws stops construction before later repositories are
    // requested.
    return new BarDeviceSettingsViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), nodesRepositoryProvider.get(), libertyAPIRepositoryProvider.get(), volumeRepositoryProvider.get(), opticalInputDetailRepositoryProvider.get());
  }

  /**
   * Static alternative to the constructor that returns a new, uncached factory over the same six
   * providers.
   */
  public static BarDeviceSettingsViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<VolumeRepository> volumeRepositoryProvider,
      Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider) {
    return new BarDeviceSettingsViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, libertyAPIRepositoryProvider, volumeRepositoryProvider, opticalInputDetailRepositoryProvider);
  }
}
