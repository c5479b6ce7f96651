/*
 * Sets up a SkipUpdateFragment by taking one value from each of four providers and handing it to
 * the static setters of HomeFragment_MembersInjector. The fragment thus receives its view-model
 * factory, context, router and analytics through setters shared with HomeFragment. create makes an
 * injector from the providers, and each injectMembers call fills one fragment.
 */
package com.priririx.liberty.ui.home.skipupdate;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SkipUpdateFragment_MembersInjector implements MembersInjector<SkipUpdateFragment> {
  /**
   * The providers are stored rather than their values, so every injectMembers call queries them
   * again. Whether the same instance comes back depends on each provider's scope.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * No null checks are made, so a null provider fails only when injectMembers calls get() on it.
   */
  public SkipUpdateFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.injectedContextProvider = injectedContextProvider;
    this.injectedRouterProvider = injectedRouterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<SkipUpdateFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new SkipUpdateFragment_MembersInjector(
        viewModelFactoryProvider,
        injectedContextProvider,
        injectedRouterProvider,
        analyticsProvider);
  }

  /**
   * Fields are set in order: view-model factory, context, router, analytics. A throwing provider
   * leaves the fields before it already set on the fragment.
   */
  @Override
  public void injectMembers(SkipUpdateFragment instance) {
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
