/*
 * Creates NewSpaceViewModel objects for Dagger from five providers: the application, the Wi-Fi,
 * nodes and Bluetooth repositories, and Wi-Fi credentials. The providers are stored once, through
 * the constructor or create. Every get call resolves all five again and passes them to the view
 * model's constructor, so each call returns a new view model. Whether those view models share
 * repository or credential objects depends on each provider's own scoping, not on this class.
 */
package com.priririx.liberty.ui.home.newspace;

import android.app.Application;

import com.priririx.liberty.models.WifiCredentials;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewSpaceViewModel_Factory implements Factory<NewSpaceViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  /**
   * Resolved on each get call, so a view model receives whatever credentials the provider supplies
   * at the moment that view model is built.
   */
  private final Provider<WifiCredentials> wifiCredentialsProvider;

  public NewSpaceViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<WifiCredentials> wifiCredentialsProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.wifiCredentialsProvider = wifiCredentialsProvider;
  }

  /**
   * Static factory method that does the same as the constructor.
   */
  public static NewSpaceViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<WifiCredentials> wifiCredentialsProvider) {
    return new NewSpaceViewModel_Factory(
        applicationProvider,
        wifiRepositoryProvider,
        nodesRepositoryProvider,
        bluetoothRepositoryProvider,
        wifiCredentialsProvider);
  }

  @Override
  public NewSpaceViewModel get() {
    // The argument order must match NewSpaceViewModel's constructor. Providers are called left to
    // right, so if one fails, the earlier ones have already produced their objects.
    return new NewSpaceViewModel(
        applicationProvider.get(),
        wifiRepositoryProvider.get(),
        nodesRepositoryProvider.get(),
        bluetoothRepositoryProvider.get(),
        wifiCredentialsProvider.get());
  }
}
