/*
 * Builds AddDeviceViewModel instances from ten providers: the application, the Wi-Fi, node,
 * Bluetooth, encrypted-credential and Liberty API repositories, a Liberty BLE controller and
 * scanner, a live list of LibertyAdvertisement entries, and a WifiCredentials value. The providers
 * are stored once and read only inside get(), so nothing is resolved until a view model is
 * actually requested.
 */
package com.priririx.liberty.ui.home.adddevice;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.priririx.liberty.bluetooth.LibertyAdvertisement;
import com.priririx.liberty.bluetooth.LibertyBLEController;
import com.priririx.liberty.bluetooth.LibertyBLEScanner;
import com.priririx.liberty.models.WifiCredentials;
import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository;
import com.priririx.liberty.repositories.simplerepository.EncryptedCredentialsRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import java.util.ArrayList;

import javax.inject.Provider;

public final class AddDeviceViewModel_Factory implements Factory<AddDeviceViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private final Provider<LibertyBLEController> libertyBLEControllerProvider;

  /**
   * Supplies the MutableLiveData holding the advertisement list; get() is called again for each
   * view model, so whether two view models share one list depends on how this binding is scoped.
   */
  private final Provider<MutableLiveData<ArrayList<LibertyAdvertisement>>> devicesProvider;

  private final Provider<EncryptedCredentialsRepository> encryptedCredentialsRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  /**
   * Supplies a WifiCredentials object for each view model built; as with the other providers,
   * sharing depends on the binding's scope.
   */
  private final Provider<WifiCredentials> wifiCredentialsProvider;

  private final Provider<LibertyBLEScanner> libertyBLEScannerProvider;

  /**
   * Keeps every provider without calling it, so creating this factory does no work and does not
   * fail when a dependency is not yet available.
   */
  public AddDeviceViewModel_Factory(Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider, Provider<NodesRepository> nodesRepositoryProvider, Provider<BluetoothRepository> bluetoothRepositoryProvider, Provider<LibertyBLEController> libertyBLEControllerProvider, Provider<MutableLiveData<ArrayList<LibertyAdvertisement>>> devicesProvider, Provider<EncryptedCredentialsRepository> encryptedCredentialsRepositoryProvider, Provider<LibertyAPIRepository> libertyAPIRepositoryProvider, Provider<WifiCredentials> wifiCredentialsProvider, Provider<LibertyBLEScanner> libertyBLEScannerProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.libertyBLEControllerProvider = libertyBLEControllerProvider;
    this.devicesProvider = devicesProvider;
    this.encryptedCredentialsRepositoryProvider = encryptedCredentialsRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.wifiCredentialsProvider = wifiCredentialsProvider;
    this.libertyBLEScannerProvider = libertyBLEScannerProvider;
  }

  /**
   * Each call constructs a distinct AddDeviceViewModel; the ten get() calls run left to right in
   * the constructor's parameter order, so a provider that throws stops construction before the
   * later providers are read.
   */
  @Override
  public AddDeviceViewModel get() {
    return new AddDeviceViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), nodesRepositoryProvider.get(), bluetoothRepositoryProvider.get(), libertyBLEControllerProvider.get(), devicesProvider.get(), encryptedCredentialsRepositoryProvider.get(), libertyAPIRepositoryProvider.get(), wifiCredentialsProvider.get(), libertyBLEScannerProvider.get());
  }

  /**
   * Static counterpart to the constructor; the providers are passed through in the same order
   * without being read.
   */
  public static AddDeviceViewModel_Factory create(Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider, Provider<NodesRepository> nodesRepositoryProvider, Provider<BluetoothRepository> bluetoothRepositoryProvider, Provider<LibertyBLEController> libertyBLEControllerProvider, Provider<MutableLiveData<ArrayList<LibertyAdvertisement>>> devicesProvider, Provider<EncryptedCredentialsRepository> encryptedCredentialsRepositoryProvider, Provider<LibertyAPIRepository> libertyAPIRepositoryProvider, Provider<WifiCredentials> wifiCredentialsProvider, Provider<LibertyBLEScanner> libertyBLEScannerProvider) {
    return new AddDeviceViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, bluetoothRepositoryProvider, libertyBLEControllerProvider, devicesProvider, encryptedCredentialsRepositoryProvider, libertyAPIRepositoryProvider, wifiCredentialsProvider, libertyBLEScannerProvider);
  }
}
