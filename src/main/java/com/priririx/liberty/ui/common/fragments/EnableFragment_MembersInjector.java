/*
 * Injects an EnableFragment through the static setters of HomeFragment_MembersInjector, which
 * requires EnableFragment to be a HomeFragment subtype. Four providers, stored at construction,
 * are each read once when injectMembers is called.
 */
package com.priririx.liberty.ui.common.fragments;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EnableFragment_MembersInjector implements MembersInjector<EnableFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Stores the providers without calling get, so construction never triggers dependency creation.
   */
  public EnableFragment_MembersInjector(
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
   * Static counterpart of the constructor, returning the interface type.
   */
  public static MembersInjector<EnableFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new EnableFragment_MembersInjector(
        viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  /**
   * The order matches the HomeFragment setters: view model factory, context, router, analytics.
   * Whether each get returns a new or a shared object depends on the scope of the binding behind
   * that provider, not on this class.
   */
  @Override
  public void injectMembers(EnableFragment instance) {
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    // If any earlier get throws, the fields before it stay assigned and the later ones stay unset.
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
