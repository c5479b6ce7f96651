/*
 * Builds ConnectWifiViewModel instances from seven providers: the application; the wifi, nodes and
 * Bluetooth repositories; a LibertyBLEController; a MutableLiveData holding a list of
 * LibertyAdvertisement; and WifiCredentials. A graph wires the factory once through create and
 * then calls get for each view model. The factory keeps nothing but its provider references.
 */
package com.priririx.liberty.ui.home.connectwifi;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.priririx.liberty.bluetooth.LibertyAdvertisement;
import com.priririx.liberty.bluetooth.LibertyBLEController;
import com.priririx.liberty.models.WifiCredentials;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import java.util.ArrayList;

import javax.inject.Provider;

public final class ConnectWifiViewModel_Factory implements Factory<ConnectWifiViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private final Provider<LibertyBLEController> libertyBLEControllerProvider;

  /**
   * Its value is passed to the view model constructor twice, so this one provider supplies two of
   * the constructor's eight arguments.
   */
  private final Provider<MutableLiveData<ArrayList<LibertyAdvertisement>>> advertisementsAndDevicesProvider;

  private final Provider<WifiCredentials> wifiCredentialsProvider;

  /**
   * Stores the seven providers without resolving any of them, so failing bindings surface first in
   * get.
   */
  public ConnectWifiViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<LibertyBLEController> libertyBLEControllerProvider,
      Provider<MutableLiveData<ArrayList<LibertyAdvertisement>>> advertisementsAndDevicesProvider,
      Provider<WifiCredentials> wifiCredentialsProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.libertyBLEControllerProvider = libertyBLEControllerProvider;
    this.advertisementsAndDevicesProvider = advertisementsAndDevicesProvider;
    this.wifiCredentialsProvider = wifiCredentialsProvider;
  }

  @Override
  public ConnectWifiViewModel get() {
    // Eight arguments come from seven providers, because the live-data provider is asked twice,
    // for the sixth and the eighth argument. Whether those two calls yield one shared object or
    // two separate ones depends on that binding's scope. Each call builds a new view model, and a
    // throw from any provider means none is returned.
    return new ConnectWifiViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), nodesRepositoryProvider.get(), bluetoothRepositoryProvider.get(), libertyBLEControllerProvider.get(), advertisementsAndDevicesProvider.get(), wifiCredentialsProvider.get(), advertisementsAndDevicesProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking the same seven providers in the same
   * order.
   */
  public static ConnectWifiViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<LibertyBLEController> libertyBLEControllerProvider,
      Provider<MutableLiveData<ArrayList<LibertyAdvertisement>>> advertisementsAndDevicesProvider,
      Provider<WifiCredentials> wifiCredentialsProvider) {
    return new ConnectWifiViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, bluetoothRepositoryProvider, libertyBLEControllerProvider, advertisementsAndDevicesProvider, wifiCredentialsProvider);
  }
}
