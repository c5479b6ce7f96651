/*
 * Creates NetworkInfoViewModel instances from seven providers: the Application plus six
 * repositories covering Wi-Fi, nodes, channel details, network info, device info details and the
 * Liberty API. The constructor and create only store these providers. Every dependency is resolved
 * later, in get(), which runs once for each view model requested. Because resolution is deferred,
 * an unsatisfiable or throwing provider only fails when a view model is actually requested.
 * Factory extends Provider, so an instance of this class can stand wherever a provider of
 * NetworkInfoViewModel is required.
 */
package com.priririx.liberty.ui.home.networkinfo;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.noderepository.ChannelDetailRepository;
import com.priririx.liberty.repositories.noderepository.DeviceInfoDetailRepository;
import com.priririx.liberty.repositories.simplerepository.NetworkInfoRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NetworkInfoViewModel_Factory implements Factory<NetworkInfoViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<ChannelDetailRepository> channelDetailRepositoryProvider;

  private final Provider<NetworkInfoRepository> networkInfoRepositoryProvider;

  private final Provider<DeviceInfoDetailRepository> deviceInfoDetailRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  public NetworkInfoViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<ChannelDetailRepository> channelDetailRepositoryProvider,
      Provider<NetworkInfoRepository> networkInfoRepositoryProvider,
      Provider<DeviceInfoDetailRepository> deviceInfoDetailRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.channelDetailRepositoryProvider = channelDetailRepositoryProvider;
    this.networkInfoRepositoryProvider = networkInfoRepositoryProvider;
    this.deviceInfoDetailRepositoryProvider = deviceInfoDetailRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
  }

  /**
   * Static creation path equivalent to the constructor. It returns the concrete factory, which is
   * itself a Provider.
   */
  public static NetworkInfoViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<ChannelDetailRepository> channelDetailRepositoryProvider,
      Provider<NetworkInfoRepository> networkInfoRepositoryProvider,
      Provider<DeviceInfoDetailRepository> deviceInfoDetailRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider) {
    return new NetworkInfoViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, channelDetailRepositoryProvider, networkInfoRepositoryProvider, deviceInfoDetailRepositoryProvider, libertyAPIRepositoryProvider);
  }

  /**
   * Builds a new view model each call, resolving all seven providers in declaration order. If one
   * provider throws, the providers after it are never resolved and no view model is built. Whether
   * repositories are shared between view models depends on the scoping of their providers.
   * Arguments follow the view model's constructor parameter order, so adding a dependency means
   * extending the fields, the constructor, create and this call together.
   */
  @Override
  public NetworkInfoViewModel get() {
    return new NetworkInfoViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), nodesRepositoryProvider.get(), channelDetailRepositoryProvider.get(), networkInfoRepositoryProvider.get(), deviceInfoDetailRepositoryProvider.get(), libertyAPIRepositoryProvider.get());
  }
}
