/*
 * Produces SelectDeviceViewModel instances from eight providers covering the Application, the
 * nodes, Wi-Fi, Bluetooth and BLE filter repositories, the BLE scanner, Analytics and
 * InternalSharedPreferences. The providers are only stored at construction, through the
 * constructor or create. Each get call reads every provider once and passes the values, in
 * constructor order, to a new view model.
 */
package com.priririx.liberty.ui.home.selectdevice;

import android.app.Application;

import com.priririx.liberty.bluetooth.LibertyBLEScanner;
import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.data.InternalSharedPreferences;
import com.priririx.liberty.repositories.BLEFilterRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectDeviceViewModel_Factory implements Factory<SelectDeviceViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  /**
   * Holds the BluetoothRepository provider despite the ble prefix. It is the fourth parameter in
   * both the constructor and create.
   */
  private final Provider<BluetoothRepository> bleRepositoryProvider;

  /**
   * Provider for the LibertyBLEScanner, which is resolved separately from bleRepositoryProvider;
   * both are handed to the view model.
   */
  private final Provider<LibertyBLEScanner> bleScannerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<BLEFilterRepository> bleFilterRepositoryProvider;

  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  public SelectDeviceViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<BluetoothRepository> bleRepositoryProvider,
      Provider<LibertyBLEScanner> bleScannerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<BLEFilterRepository> bleFilterRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.bleRepositoryProvider = bleRepositoryProvider;
    this.bleScannerProvider = bleScannerProvider;
    this.analyticsProvider = analyticsProvider;
    this.bleFilterRepositoryProvider = bleFilterRepositoryProvider;
    this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;
  }

  @Override
  public SelectDeviceViewModel get() {
    // Unlike SaveInputViewModel_Factory and SaveSpaceViewModel_Factory, this factory passes the
    // nodes repository before the Wi-Fi repository, matching this view model's constructor. All
    // eight types are distinct, so a change to that constructor that is not mirrored here fails to
    // compile rather than passing the wrong value. A new view model is built on every call.
    return new SelectDeviceViewModel(
        applicationProvider.get(),
        nodesRepositoryProvider.get(),
        wifiRepositoryProvider.get(),
        bleRepositoryProvider.get(),
        bleScannerProvider.get(),
        analyticsProvider.get(),
        bleFilterRepositoryProvider.get(),
        internalSharedPreferencesProvider.get());
  }

  /**
   * Static counterpart of the constructor that takes the eight providers in the same order and
   * resolves none of them.
   */
  public static SelectDeviceViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<BluetoothRepository> bleRepositoryProvider,
      Provider<LibertyBLEScanner> bleScannerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<BLEFilterRepository> bleFilterRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    return new SelectDeviceViewModel_Factory(applicationProvider, nodesRepositoryProvider, wifiRepositoryProvider, bleRepositoryProvider, bleScannerProvider, analyticsProvider, bleFilterRepositoryProvider, internalSharedPreferencesProvider);
  }
}
