/*
 * Fills the four injected members of a DuoDeviceSettingsFragment by taking one value from each
 * stored Provider and passing it to the matching static setter on HomeFragment_MembersInjector.
 * The providers are captured once, through the constructor or create, while injectMembers may run
 * many times. Each run calls get again, so whether two fragments share an object depends on how
 * each provider is scoped.
 */
package com.priririx.liberty.ui.home.duodevicesettings;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The four fields map one-to-one onto the four setter calls in injectMembers; a new injected
 * member needs a field, a constructor and create parameter, and a call.
 */
public final class DuoDeviceSettingsFragment_MembersInjector implements MembersInjector<DuoDeviceSettingsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public DuoDeviceSettingsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.injectedContextProvider = injectedContextProvider;
    this.injectedRouterProvider = injectedRouterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static twin of the constructor that returns the interface type, so callers depend on
   * MembersInjector rather than on this class.
   */
  public static MembersInjector<DuoDeviceSettingsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new DuoDeviceSettingsFragment_MembersInjector(viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(DuoDeviceSettingsFragment instance) {
    // Each get runs just before its setter, so if a provider throws, the members set by earlier
    // lines stay set and the later ones stay unset.
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
