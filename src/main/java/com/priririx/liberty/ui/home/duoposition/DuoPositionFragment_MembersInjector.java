/*
 * Injects a DuoPositionFragment by pulling one value from each of four stored providers and
 * handing it to the matching static setter on HomeFragment_MembersInjector. The providers are
 * fixed at construction, while injectMembers calls get on every run. Each injection therefore
 * receives whatever each provider's scope yields, which may be a new instance or a shared one.
 */
package com.priririx.liberty.ui.home.duoposition;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Each field feeds exactly one setter call below; adding a member means extending the fields, both
 * parameter lists and injectMembers together.
 */
public final class DuoPositionFragment_MembersInjector implements MembersInjector<DuoPositionFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public DuoPositionFragment_MembersInjector(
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
   * Static factory that matches the constructor but returns the MembersInjector interface.
   */
  public static MembersInjector<DuoPositionFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new DuoPositionFragment_MembersInjector(viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(DuoPositionFragment instance) {
    // Values are fetched one at a time right before their setter, so a provider failure part way
    // leaves the fragment partly injected.
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
