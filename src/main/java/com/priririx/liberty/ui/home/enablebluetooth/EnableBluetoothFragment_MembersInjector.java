/*
 * Fills the dependency fields of an EnableBluetoothFragment from five providers. The constructor
 * or create keeps the providers. Each injectMembers call then asks every provider for one value,
 * hands four of them to HomeFragment_MembersInjector's static setters and writes the Bluetooth
 * adapter itself last. Only the final provider references are kept, so one injector can serve any
 * number of fragments.
 */
package com.priririx.liberty.ui.home.enablebluetooth;

import android.arch.lifecycle.ViewModelProvider;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnableBluetoothFragment_MembersInjector implements MembersInjector<EnableBluetoothFragment> {
  /**
   * Providers are held instead of values, so each injection pulls fresh results at call time;
   * whether two injections share an object depends on how each binding is scoped.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<BluetoothAdapter> bluetoothAdapterProvider;

  /**
   * Only stores the references; no dependency is resolved until injectMembers runs.
   */
  public EnableBluetoothFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.injectedContextProvider = injectedContextProvider;
    this.injectedRouterProvider = injectedRouterProvider;
    this.analyticsProvider = analyticsProvider;
    this.bluetoothAdapterProvider = bluetoothAdapterProvider;
  }

  /**
   * Static equivalent of the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<EnableBluetoothFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider,
      Provider<BluetoothAdapter> bluetoothAdapterProvider) {
    return new EnableBluetoothFragment_MembersInjector(
        viewModelFactoryProvider,
        injectedContextProvider,
        injectedRouterProvider,
        analyticsProvider,
        bluetoothAdapterProvider);
  }

  @Override
  public void injectMembers(EnableBluetoothFragment instance) {
    // Each provider is called once per injection, in the order factory, context, router,
    // analytics, adapter; if one get() throws, the later fields are left unset.
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectBluetoothAdapter(instance, bluetoothAdapterProvider.get());
  }

  /**
   * Writes the field directly, so bluetoothAdapter must be visible within this package; a null
   * adapter is stored as given.
   */
  public static void injectBluetoothAdapter(
      EnableBluetoothFragment instance, BluetoothAdapter bluetoothAdapter) {
    instance.bluetoothAdapter = bluetoothAdapter;
  }
}
