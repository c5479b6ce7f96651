/*
 * Creates SpaceSettingsViewModel objects from six Dagger providers for the Application,
 * WifiRepository, NodesRepository, LibertyAPIRepository, ChannelDetailRepository and
 * BluetoothPairingRepository. The constructor or create only stores the providers, and nothing is
 * resolved until get runs. Each get call builds a new view model, while whether its repositories
 * are new or shared depends on the scope of the bindings behind the providers.
 */
package com.priririx.liberty.ui.home.spacesettings;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.noderepository.BluetoothPairingRepository;
import com.priririx.liberty.repositories.noderepository.ChannelDetailRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Stateless apart from its final provider fields, so one factory can serve any number of get
 * calls.
 */
public final class SpaceSettingsViewModel_Factory implements Factory<SpaceSettingsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  private final Provider<ChannelDetailRepository> channelDetailRepositoryProvider;

  private final Provider<BluetoothPairingRepository> bluetoothPairingRepositoryProvider;

  public SpaceSettingsViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<ChannelDetailRepository> channelDetailRepositoryProvider,
      Provider<BluetoothPairingRepository> bluetoothPairingRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.channelDetailRepositoryProvider = channelDetailRepositoryProvider;
    this.bluetoothPairingRepositoryProvider = bluetoothPairingRepositoryProvider;
  }

  /**
   * Arguments are passed by position, so their order must match the SpaceSettingsViewModel
   * constructor's parameters; Java evaluates them left to right, so the providers are resolved in
   * the listed order and a failure in any of them means no view model is returned.
   */
  @Override
  public SpaceSettingsViewModel get() {
    return new SpaceSettingsViewModel(
        applicationProvider.get(),
        wifiRepositoryProvider.get(),
        nodesRepositoryProvider.get(),
        libertyAPIRepositoryProvider.get(),
        channelDetailRepositoryProvider.get(),
        bluetoothPairingRepositoryProvider.get());
  }

  /**
   * Same result as the constructor; the static form lets callers build the factory through a
   * method rather than a direct new.
   */
  public static SpaceSettingsViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<ChannelDetailRepository> channelDetailRepositoryProvider,
      Provider<BluetoothPairingRepository> bluetoothPairingRepositoryProvider) {
    return new SpaceSettingsViewModel_Factory(
        applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, libertyAPIRepositoryProvider, channelDetailRepositoryProvider, bluetoothPairingRepositoryProvider);
  }
}
