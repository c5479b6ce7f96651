/*
 * Fills the injectable members of a SpotifyFragment for Dagger. It takes one value from each of
 * four providers and hands each value to the matching static setter of
 * HomeFragment_MembersInjector. The providers are stored at construction and asked again on every
 * injectMembers call, so whether a field gets a new or a shared object depends on how that
 * provider is bound.
 */
package com.priririx.liberty.ui.home.spotify;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SpotifyFragment_MembersInjector implements MembersInjector<SpotifyFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public SpotifyFragment_MembersInjector(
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
   * Static counterpart to the constructor. It returns the injector typed only as the
   * MembersInjector interface.
   */
  public static MembersInjector<SpotifyFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new SpotifyFragment_MembersInjector(
        viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  /**
   * The setters run in a fixed order: view model factory, context, router, then analytics. If a
   * provider throws, the fields already set stay set and the later ones stay unset.
   */
  @Override
  public void injectMembers(SpotifyFragment instance) {
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
