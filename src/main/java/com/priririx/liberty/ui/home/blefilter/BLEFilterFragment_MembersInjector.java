/*
 * Fills the injectable members of a BLEFilterFragment from four providers given at construction. A
 * graph obtains the injector once through create and then calls injectMembers whenever a fragment
 * instance needs its dependencies. The assignments themselves are done by static helpers of
 * HomeFragment_MembersInjector, so the names and types of the target members are defined there.
 */
package com.priririx.liberty.ui.home.blefilter;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BLEFilterFragment_MembersInjector implements MembersInjector<BLEFilterFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Only stores the providers and calls none of them, so a missing or failing binding first shows
   * up in injectMembers.
   */
  public BLEFilterFragment_MembersInjector(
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
   * Static entry point that does the same as the constructor and returns it typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<BLEFilterFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new BLEFilterFragment_MembersInjector(
        viewModelFactoryProvider,
        injectedContextProvider,
        injectedRouterProvider,
        analyticsProvider);
  }

  @Override
  public void injectMembers(BLEFilterFragment instance) {
    // Each provider's get is called once per injection, in this order: view model factory,
    // context, router, analytics. Whether a value is fresh or shared depends on that provider's
    // own binding. If one call throws, the members after it stay unset.
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
