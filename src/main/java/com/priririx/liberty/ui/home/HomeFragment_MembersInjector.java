/*
 * Sets a HomeFragment's view model factory, context, router and analytics from four providers. The
 * static setters at the bottom do the field writes, and the BluetoothFragment,
 * DeviceSettingsFragment and EnableFragment injectors call them too, so changing a setter's
 * signature breaks all four injectors.
 */
package com.priririx.liberty.ui.home;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Stores the providers only; their values are fetched once per injectMembers call.
   */
  public HomeFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider, Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.injectedContextProvider = injectedContextProvider;
    this.injectedRouterProvider = injectedRouterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new HomeFragment_MembersInjector(
        viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  /**
   * Delegates to the static setters so the per-field logic exists in one place.
   */
  @Override
  public void injectMembers(HomeFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectInjectedContext(instance, injectedContextProvider.get());
    injectInjectedRouter(instance, injectedRouterProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  /**
   * Each setter writes the field directly with no null check, so the field must stay non-private.
   */
  public static void injectViewModelFactory(HomeFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The context stored here is whichever instance the component binds to Context for this
   * fragment.
   */
  public static void injectInjectedContext(HomeFragment instance, Context injectedContext) {
    instance.injectedContext = injectedContext;
  }

  /**
   * Typed as the HomeContract.Router interface, not a concrete router.
   */
  public static void injectInjectedRouter(HomeFragment instance, HomeContract.Router injectedRouter) {
    instance.injectedRouter = injectedRouter;
  }

  /**
   * Same direct-write pattern as the other setters.
   */
  public static void injectAnalytics(HomeFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
