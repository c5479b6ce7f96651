/*
 * Fills the dependencies of an AboutAnalyticsFragment after it exists, using four providers held
 * from construction. Each injectMembers call pulls one value from every provider and hands it to
 * the matching static helper of HomeFragment_MembersInjector, so this fragment receives the same
 * four members as the other home fragments: a view model factory, a context, a home router and
 * analytics.
 */
package com.priririx.liberty.ui.home.aboutanalytics;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AboutAnalyticsFragment_MembersInjector implements MembersInjector<AboutAnalyticsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public AboutAnalyticsFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Context> injectedContextProvider, Provider<HomeContract.Router> injectedRouterProvider, Provider<Analytics> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.injectedContextProvider = injectedContextProvider;
    this.injectedRouterProvider = injectedRouterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static counterpart to the constructor; it stores the providers as given and reads none of
   * them, so no dependency is resolved until injectMembers runs.
   */
  public static MembersInjector<AboutAnalyticsFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Context> injectedContextProvider, Provider<HomeContract.Router> injectedRouterProvider, Provider<Analytics> analyticsProvider) {
    return new AboutAnalyticsFragment_MembersInjector(viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(AboutAnalyticsFragment instance) {
    // Every get() runs at injection time, so an unscoped binding gives each fragment a new object
    // while a scoped one is shared; the helpers run in a fixed order: factory, context, router,
    // analytics.
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
