/*
 * Produces SelectDesiredWebSocketIPViewModel instances from an Application, the Wi-Fi repository,
 * the IPNsdDeviceRepository and the DesiredWebSocketIPRepository. The four providers are set once
 * in the constructor. Each get() resolves all four and passes them into a new view model, so every
 * call yields a distinct view model.
 */
package com.priririx.liberty.ui.poweruser.selectdesiredwebsocketip;

import android.app.Application;

import com.priririx.liberty.repositories.IPNsdDeviceRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;
import com.priririx.liberty.ui.poweruser.repositories.DesiredWebSocketIPRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectDesiredWebSocketIPViewModel_Factory implements Factory<SelectDesiredWebSocketIPViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<IPNsdDeviceRepository> ipNsdDeviceRepositoryProvider;

  private final Provider<DesiredWebSocketIPRepository> desiredWebSocketIPRepositoryProvider;

  public SelectDesiredWebSocketIPViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<IPNsdDeviceRepository> ipNsdDeviceRepositoryProvider,
      Provider<DesiredWebSocketIPRepository> desiredWebSocketIPRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.ipNsdDeviceRepositoryProvider = ipNsdDeviceRepositoryProvider;
    this.desiredWebSocketIPRepositoryProvider = desiredWebSocketIPRepositoryProvider;
  }

  /**
   * Providers are resolved only here, so nothing is built until a view model is requested. If the
   * DesiredWebSocketIPRepository binding is unscoped, each view model receives its own repository.
   */
  @Override
  public SelectDesiredWebSocketIPViewModel get() {
    return new SelectDesiredWebSocketIPViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), ipNsdDeviceRepositoryProvider.get(), desiredWebSocketIPRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same argument order; it stores the providers
   * without resolving any of them.
   */
  public static SelectDesiredWebSocketIPViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<IPNsdDeviceRepository> ipNsdDeviceRepositoryProvider,
      Provider<DesiredWebSocketIPRepository> desiredWebSocketIPRepositoryProvider) {
    return new SelectDesiredWebSocketIPViewModel_Factory(applicationProvider, wifiRepositoryProvider, ipNsdDeviceRepositoryProvider, desiredWebSocketIPRepositoryProvider);
  }
}
