/*
 * Injects a BassDeviceSettingsFragment with the same four dependencies as the other home
 * fragments: view model factory, context, router and analytics. Each one is read from its provider
 * and passed to a static setter on HomeFragment_MembersInjector. The injector keeps only
 * providers, so values are resolved at injection time, and a second injectMembers call on the same
 * fragment fetches and overwrites all four.
 */
package com.priririx.liberty.ui.home.bassdevicesettings;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BassDeviceSettingsFragment_MembersInjector implements MembersInjector<BassDeviceSettingsFragment> {
  /**
   * Stored as a provider so the factory is resolved lazily, once per injectMembers call.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public BassDeviceSettingsFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Context> injectedContextProvider, Provider<HomeContract.Router> injectedRouterProvider, Provider<Analytics> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.injectedContextProvider = injectedContextProvider;
    this.injectedRouterProvider = injectedRouterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Equivalent to calling the public constructor; the parameters keep the same order.
   */
  public static MembersInjector<BassDeviceSettingsFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Context> injectedContextProvider, Provider<HomeContract.Router> injectedRouterProvider, Provider<Analytics> analyticsProvider) {
    return new BassDeviceSettingsFragment_MembersInjector(viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(BassDeviceSettingsFragment instance) {
    // The order is fixed: factory, context, router, then analytics. If a provider fails partway
    // through, the fragment is left with only the earlier fields filled.
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
