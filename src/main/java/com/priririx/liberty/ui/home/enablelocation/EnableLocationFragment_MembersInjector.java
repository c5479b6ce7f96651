/*
 * Fills the four dependency fields of an EnableLocationFragment, all through
 * HomeFragment_MembersInjector's static setters. The constructor or create stores the providers,
 * and each injectMembers call resolves every one of them once. The injector keeps no per-fragment
 * state and can be reused across instances.
 */
package com.priririx.liberty.ui.home.enablelocation;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnableLocationFragment_MembersInjector implements MembersInjector<EnableLocationFragment> {
  /**
   * Values are fetched only during injection; each binding's scope decides whether repeated
   * injections share objects.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Only stores references; no provider is invoked until injectMembers.
   */
  public EnableLocationFragment_MembersInjector(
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
   * Static counterpart of the constructor, returning the MembersInjector interface type.
   */
  public static MembersInjector<EnableLocationFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new EnableLocationFragment_MembersInjector(
        viewModelFactoryProvider,
        injectedContextProvider,
        injectedRouterProvider,
        analyticsProvider);
  }

  @Override
  public void injectMembers(EnableLocationFragment instance) {
    // The order is factory, context, router, analytics; if a get() throws, the setters after it do
    // not run and those fields keep their prior values.
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
