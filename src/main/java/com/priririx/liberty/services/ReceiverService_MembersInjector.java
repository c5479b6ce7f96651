/*
 * Fills the dependency fields of a ReceiverService instance from six javax.inject providers. The
 * providers are captured once, either by the constructor or through create. Each call to
 * injectMembers pulls one value from every provider and writes it straight into the instance's
 * fields. The logger and analytics fields are set first, through AbstractService_MembersInjector's
 * static setters, and the four service-specific fields follow.
 */
package com.priririx.liberty.services;

import android.bluetooth.BluetoothAdapter;

import com.priririx.liberty.common.NetworkController;
import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.common.logging.Logger;
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiverService_MembersInjector implements MembersInjector<ReceiverService> {
  /**
   * The providers are kept rather than their values, so nothing is resolved until injectMembers
   * runs. Whether get() hands back a shared object or a new one depends on how each provider is
   * bound.
   */
  private final Provider<Logger> loggerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  private final Provider<NetworkController> networkControllerProvider;

  public ReceiverService_MembersInjector(
      Provider<Logger> loggerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<NetworkController> networkControllerProvider) {
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
    this.networkControllerProvider = networkControllerProvider;
  }

  /**
   * Only forwards its six providers to the constructor, in the same order. No argument is checked
   * for null, so a null provider fails only when injectMembers calls get() on it.
   */
  public static MembersInjector<ReceiverService> create(
      Provider<Logger> loggerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider,
      Provider<NetworkController> networkControllerProvider) {
    return new ReceiverService_MembersInjector(
        loggerProvider,
        analyticsProvider,
        wifiRepositoryProvider,
        bluetoothRepositoryProvider,
        bluetoothAdapterProvider,
        networkControllerProvider);
  }

  /**
   * Writes the field directly with no null check, so ReceiverService's field must be visible
   * within this package. Being static, it can set this one field without any provider.
   */
  public static void injectBluetoothAdapter(
      ReceiverService instance, BluetoothAdapter bluetoothAdapter) {
    instance.bluetoothAdapter = bluetoothAdapter;
  }

  public static void injectBluetoothRepository(
      ReceiverService instance, BluetoothRepository bluetoothRepository) {
    instance.bluetoothRepository = bluetoothRepository;
  }

  public static void injectNetworkController(
      ReceiverService instance, NetworkController networkController) {
    instance.networkController = networkController;
  }

  public static void injectWifiRepository(
      ReceiverService instance, WifiRepository wifiRepository) {
    instance.wifiRepository = wifiRepository;
  }

  @Override
  public void injectMembers(ReceiverService instance) {
    AbstractService_MembersInjector.injectLogger(instance, loggerProvider.get());
    AbstractService_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectWifiRepository(instance, wifiRepositoryProvider.get());
    injectBluetoothRepository(instance, bluetoothRepositoryProvider.get());
    injectBluetoothAdapter(instance, bluetoothAdapterProvider.get());
    injectNetworkController(instance, networkControllerProvider.get());
  }
}
