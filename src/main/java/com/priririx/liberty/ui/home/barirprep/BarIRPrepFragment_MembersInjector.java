/*
 * Fills the injectable fields of a BarIRPrepFragment from four providers: a
 * ViewModelProvider.Factory, a Context, a HomeContract.Router and Analytics. The providers are
 * stored once, through the constructor or the static create method. Each injectMembers call reads
 * every provider and routes the value through the matching static setter on
 * HomeFragment_MembersInjector, so the fragment gets the same fields that class handles. Because
 * the injector holds only the providers, it can be reused across fragments.
 */
package com.priririx.liberty.ui.home.barirprep;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BarIRPrepFragment_MembersInjector implements MembersInjector<BarIRPrepFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public BarIRPrepFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.injectedContextProvider = injectedContextProvider;
    this.injectedRouterProvider = injectedRouterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BarIRPrepFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new BarIRPrepFragment_MembersInjector(
        viewModelFactoryProvider,
        injectedContextProvider,
        injectedRouterProvider,
        analyticsProvider);
  }

  /**
   * The setters run in the order shown, each right after its provider's get(). If one provider
   * fails, the earlier fields keep their new values and the later ones stay unset. Whether the
   * same object reaches two fragments depends on the provider's scope.
   */
  @Override
  public void injectMembers(BarIRPrepFragment instance) {
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
