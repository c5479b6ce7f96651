/*
 * Builds BLEFilterViewModel instances from an application provider and five repository providers.
 * A graph obtains one factory through create and calls get whenever a view model is needed. Each
 * get resolves every provider anew and passes the results straight to the view model constructor,
 * so the factory keeps no state beyond its provider references.
 */
package com.priririx.liberty.ui.home.blefilter;

import android.app.Application;

import com.priririx.liberty.repositories.BLEFilterRepository;
import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.noderepository.DeviceInfoDetailRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BLEFilterViewModel_Factory implements Factory<BLEFilterViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  private final Provider<DeviceInfoDetailRepository> deviceInfoDetailRepositoryProvider;

  private final Provider<BLEFilterRepository> bleFilterRepositoryProvider;

  /**
   * Only stores the providers; none is called here, so missing or failing bindings surface first
   * in get.
   */
  public BLEFilterViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<DeviceInfoDetailRepository> deviceInfoDetailRepositoryProvider,
      Provider<BLEFilterRepository> bleFilterRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.deviceInfoDetailRepositoryProvider = deviceInfoDetailRepositoryProvider;
    this.bleFilterRepositoryProvider = bleFilterRepositoryProvider;
  }

  @Override
  public BLEFilterViewModel get() {
    // Arguments go in constructor order: application, wifi, nodes, Liberty API, device info
    // detail, then BLE filter. A new view model is built on every call, while each repository
    // passed in is new or shared according to its provider's scope. If any provider throws, no
    // view model is returned.
    return new BLEFilterViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), nodesRepositoryProvider.get(), libertyAPIRepositoryProvider.get(), deviceInfoDetailRepositoryProvider.get(), bleFilterRepositoryProvider.get());
  }

  /**
   * Static entry point that does the same as the constructor, taking the six providers in the same
   * order.
   */
  public static BLEFilterViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<DeviceInfoDetailRepository> deviceInfoDetailRepositoryProvider,
      Provider<BLEFilterRepository> bleFilterRepositoryProvider) {
    return new BLEFilterViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, libertyAPIRepositoryProvider, deviceInfoDetailRepositoryProvider, bleFilterRepositoryProvider);
  }
}
