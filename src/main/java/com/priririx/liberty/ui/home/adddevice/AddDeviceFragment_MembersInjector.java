/*
 * Supplies an AddDeviceFragment with its dependencies once it has been created, from four
 * providers kept since construction. On each injectMembers call every provider is read once and
 * its value passed to the matching static helper in HomeFragment_MembersInjector, giving this
 * fragment the same view model factory, context, home router and analytics members as the other
 * home fragments.
 */
package com.priririx.liberty.ui.home.adddevice;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddDeviceFragment_MembersInjector implements MembersInjector<AddDeviceFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public AddDeviceFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Context> injectedContextProvider, Provider<HomeContract.Router> injectedRouterProvider, Provider<Analytics> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.injectedContextProvider = injectedContextProvider;
    this.injectedRouterProvider = injectedRouterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static counterpart to the constructor; the providers are stored unread, so nothing is resolved
   * before injectMembers.
   */
  public static MembersInjector<AddDeviceFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Context> injectedContextProvider, Provider<HomeContract.Router> injectedRouterProvider, Provider<Analytics> analyticsProvider) {
    return new AddDeviceFragment_MembersInjector(viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(AddDeviceFragment instance) {
    // Values are fetched per injection, so a scoped binding hands every fragment one shared object
    // and an unscoped binding a new one; the order is factory, context, router, analytics.
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
