/*
 * Creates DuoPositionViewModel instances from the Application plus wifi and Bluetooth repository
 * providers. Each get call builds a new view model and calls every provider again, so object
 * sharing depends on the providers' scopes.
 */
package com.priririx.liberty.ui.home.duoposition;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.BluetoothRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DuoPositionViewModel_Factory implements Factory<DuoPositionViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  /**
   * Stores the three providers without calling them, so building the factory creates no
   * repository.
   */
  public DuoPositionViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
  }

  /**
   * Static equivalent of the constructor.
   */
  public static DuoPositionViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider) {
    return new DuoPositionViewModel_Factory(applicationProvider, wifiRepositoryProvider, bluetoothRepositoryProvider);
  }

  @Override
  public DuoPositionViewModel get() {
    // Arguments follow the view model constructor's order; a new dependency there must be added
    // here in the same position.
    return new DuoPositionViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), bluetoothRepositoryProvider.get());
  }
}
