/*
 * Fills in the injected members of a BarIRTurnOnTVFragment by taking one value from each of four
 * providers and passing it to the matching static setter on HomeFragment_MembersInjector. The
 * providers are stored once, through either the constructor or create, and are read again on every
 * injectMembers call, so each injection gets whatever the providers hand out at that moment.
 */
package com.priririx.liberty.ui.home.barirturnontv;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BarIRTurnOnTVFragment_MembersInjector implements MembersInjector<BarIRTurnOnTVFragment> {
  /**
   * Only the provider is held here; no factory instance exists until an injection calls get().
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public BarIRTurnOnTVFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Context> injectedContextProvider, Provider<HomeContract.Router> injectedRouterProvider, Provider<Analytics> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.injectedContextProvider = injectedContextProvider;
    this.injectedRouterProvider = injectedRouterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static shortcut that only forwards the four providers to the constructor, keeping the same
   * argument order.
   */
  public static MembersInjector<BarIRTurnOnTVFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Context> injectedContextProvider, Provider<HomeContract.Router> injectedRouterProvider, Provider<Analytics> analyticsProvider) {
    return new BarIRTurnOnTVFragment_MembersInjector(viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(BarIRTurnOnTVFragment instance) {
    // Values are fetched and set in a fixed order: view model factory, context, router, analytics.
    // If one provider throws, the fields set before it stay set and the later ones are left
    // untouched.
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
