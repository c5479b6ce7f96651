/*
 * Injects four dependencies into a PrivacyFragment through Dagger's MembersInjector interface. The
 * constructor or create keeps the providers as they are. injectMembers fetches a value from each
 * provider on every call and assigns it through the static setters of
 * HomeFragment_MembersInjector. Nothing is cached, so each injection receives whatever the
 * providers return at that moment, shared or fresh according to their scoping.
 */
package com.priririx.liberty.ui.home.privacy;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrivacyFragment_MembersInjector implements MembersInjector<PrivacyFragment> {
  /**
   * Stored without calling get, which postpones creating each dependency until injection time.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public PrivacyFragment_MembersInjector(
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
   * Static entry point that does the same as the constructor and returns the result typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<PrivacyFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new PrivacyFragment_MembersInjector(
        viewModelFactoryProvider,
        injectedContextProvider,
        injectedRouterProvider,
        analyticsProvider);
  }

  @Override
  public void injectMembers(PrivacyFragment instance) {
    // Fields are set in a fixed order. An exception from any provider's get stops the method, and
    // the fields already assigned keep their values.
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
