/*
 * Injects four dependencies into a NewSpaceFragment using Dagger's MembersInjector contract. The
 * constructor or create stores the providers without resolving them. Each injectMembers call then
 * asks every provider for a value and writes it into the fragment through the static setters of
 * HomeFragment_MembersInjector, not through setters of its own. No value is cached here, so
 * whether repeated injections share objects depends on how each provider is scoped.
 */
package com.priririx.liberty.ui.home.newspace;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewSpaceFragment_MembersInjector implements MembersInjector<NewSpaceFragment> {
  /**
   * Providers are kept unresolved, so no dependency is created until injectMembers runs.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public NewSpaceFragment_MembersInjector(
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
  public static MembersInjector<NewSpaceFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new NewSpaceFragment_MembersInjector(
        viewModelFactoryProvider,
        injectedContextProvider,
        injectedRouterProvider,
        analyticsProvider);
  }

  @Override
  public void injectMembers(NewSpaceFragment instance) {
    // The four setters run in this order, and each get may build its object on the spot. If a
    // later provider throws, the earlier fields stay set and the fragment is left partly injected.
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
