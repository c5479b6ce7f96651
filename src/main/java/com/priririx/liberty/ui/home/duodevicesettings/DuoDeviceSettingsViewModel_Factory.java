/*
 * Builds DuoDeviceSettingsViewModel instances from six providers: the Application and the wifi,
 * nodes, API, channel-detail and volume repositories. The providers are stored at construction and
 * read only inside get. Each get call therefore creates a new view model and asks every provider
 * afresh. The repositories are shared between view models only if their own bindings are scoped.
 */
package com.priririx.liberty.ui.home.duodevicesettings;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.noderepository.ChannelDetailRepository;
import com.priririx.liberty.repositories.noderepository.VolumeRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds providers rather than instances, so constructing the factory resolves nothing and no
 * repository is created until get is called.
 */
public final class DuoDeviceSettingsViewModel_Factory implements Factory<DuoDeviceSettingsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  private final Provider<ChannelDetailRepository> channelDetailRepositoryProvider;

  private final Provider<VolumeRepository> volumeRepositoryProvider;

  public DuoDeviceSettingsViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<ChannelDetailRepository> channelDetailRepositoryProvider,
      Provider<VolumeRepository> volumeRepositoryProvider) {
    // Only references are kept here; none of the providers is invoked yet.
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.channelDetailRepositoryProvider = channelDetailRepositoryProvider;
    this.volumeRepositoryProvider = volumeRepositoryProvider;
  }

  /**
   * Same as the constructor; it gives components a static entry point for obtaining this factory.
   */
  public static DuoDeviceSettingsViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<ChannelDetailRepository> channelDetailRepositoryProvider,
      Provider<VolumeRepository> volumeRepositoryProvider) {
    return new DuoDeviceSettingsViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, libertyAPIRepositoryProvider, channelDetailRepositoryProvider, volumeRepositoryProvider);
  }

  /**
   * Returns a new object on every call; this class does no caching.
   */
  @Override
  public DuoDeviceSettingsViewModel get() {
    // Argument order must follow DuoDeviceSettingsViewModel's constructor. A dependency added
    // there needs a field, constructor and create parameter, and an argument in the same position
    // here.
    return new DuoDeviceSettingsViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), nodesRepositoryProvider.get(), libertyAPIRepositoryProvider.get(), channelDetailRepositoryProvider.get(), volumeRepositoryProvider.get());
  }
}
