/*
 * Injects four dependencies into a RenameSpaceFragment using Dagger's MembersInjector. The
 * providers are captured once, by the constructor or create, and only resolved when injectMembers
 * runs. Each run obtains a value from every provider and stores it in the fragment through the
 * static setters on HomeFragment_MembersInjector. No state survives between calls, so repeated
 * injections get shared or new objects depending on the providers.
 */
package com.priririx.liberty.ui.home.renamespace;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RenameSpaceFragment_MembersInjector implements MembersInjector<RenameSpaceFragment> {
  /**
   * Held as providers so that creating each dependency is delayed until injection.
   */
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public RenameSpaceFragment_MembersInjector(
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
  public static MembersInjector<RenameSpaceFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new RenameSpaceFragment_MembersInjector(
        viewModelFactoryProvider,
        injectedContextProvider,
        injectedRouterProvider,
        analyticsProvider);
  }

  @Override
  public void injectMembers(RenameSpaceFragment instance) {
    // The fields are assigned in this order. A provider that throws halts injection after the
    // earlier assignments have already taken effect.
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
