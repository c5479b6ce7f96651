/*
 * Fills a DeviceSettingsFragment's injected fields by reusing the four static field setters of
 * HomeFragment_MembersInjector. This works only because the fragment is assignable to
 * HomeFragment. Values come from providers held here and are fetched only at injection time.
 */
package com.priririx.liberty.ui.common.fragments;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceSettingsFragment_MembersInjector implements MembersInjector<DeviceSettingsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Holding providers instead of values defers resolution, so scoping decides whether repeated
   * injections share objects.
   */
  public DeviceSettingsFragment_MembersInjector(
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
   * Same as the constructor, exposed as a static entry point that returns the MembersInjector
   * interface.
   */
  public static MembersInjector<DeviceSettingsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new DeviceSettingsFragment_MembersInjector(
        viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  /**
   * Every call resolves all four providers afresh: view model factory, context, router and
   * analytics, in that order. No field of this class changes, so one injector can serve many
   * fragment instances.
   */
  @Override
  public void injectMembers(DeviceSettingsFragment instance) {
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    // A failing provider here leaves the first three fields already set, because there is no
    // rollback.
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
