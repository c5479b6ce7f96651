/*
 * Supplies a SpaceSourcesFragment with four dependencies through Dagger's MembersInjector
 * contract. The constructor or create stores providers for a ViewModelProvider.Factory, a Context,
 * a HomeContract.Router and Analytics. Later, injectMembers pulls one value from each provider and
 * passes it, with the fragment, to a static setter on HomeFragment_MembersInjector. The setting
 * logic therefore lives in that class and is not repeated here.
 */
package com.priririx.liberty.ui.home.spacesources;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds only the four providers and never the values they produce, so one injector can be reused
 * for many fragments.
 */
public final class SpaceSourcesFragment_MembersInjector implements MembersInjector<SpaceSourcesFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public SpaceSourcesFragment_MembersInjector(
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
   * Static entry point with the same result as the constructor; it adds no state beyond the four
   * providers.
   */
  public static MembersInjector<SpaceSourcesFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new SpaceSourcesFragment_MembersInjector(
        viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(SpaceSourcesFragment instance) {
    // Each provider is asked again on every call, so whether two fragments share an instance
    // depends on how that provider is scoped; if a get throws, the setters after it never run and
    // those members stay unset.
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
