/*
 * Sets up a SettingsFragment by reading one value from each of four providers and passing it to
 * the static setters of HomeFragment_MembersInjector. The fragment therefore gets its view-model
 * factory, context, router and analytics through the same setters that
 * HomeFragment_MembersInjector declares. create builds an injector from the providers, and
 * injectMembers then fills one fragment instance per call.
 */
package com.priririx.liberty.ui.home.settings;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  /**
   * The fields hold providers rather than values, so every injectMembers call asks each provider
   * again. Whether that returns a shared or a new object depends on how each provider is scoped.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * The constructor only stores the providers and checks none of them, so a null provider shows up
   * only when injectMembers calls get() on it.
   */
  public SettingsFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.injectedContextProvider = injectedContextProvider;
    this.injectedRouterProvider = injectedRouterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new SettingsFragment_MembersInjector(
        viewModelFactoryProvider,
        injectedContextProvider,
        injectedRouterProvider,
        analyticsProvider);
  }

  /**
   * The setters run in a fixed order: view-model factory, context, router, analytics. If a
   * provider throws, the setters before it have already run and the fragment is left partly
   * injected.
   */
  @Override
  public void injectMembers(SettingsFragment instance) {
    HomeFragment_MembersInjector.injectViewModelFactory(
        instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(
        instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(
        instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(
        instance, analyticsProvider.get());
  }
}
