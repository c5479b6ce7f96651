/*
 * Supplies a DuoTroubleshootingFragment with its view model factory, context, router and
 * analytics. It gets one value from each of four stored providers and passes it to the matching
 * static setter on HomeFragment_MembersInjector. The providers never change after construction,
 * but get is called again on each injectMembers run. Repeated injections share objects only where
 * a provider is scoped.
 */
package com.priririx.liberty.ui.home.duotroubleshooting;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field-for-setter layout: each provider below backs exactly one call in injectMembers.
 */
public final class DuoTroubleshootingFragment_MembersInjector implements MembersInjector<DuoTroubleshootingFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public DuoTroubleshootingFragment_MembersInjector(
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
   * Same as calling the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<DuoTroubleshootingFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new DuoTroubleshootingFragment_MembersInjector(viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(DuoTroubleshootingFragment instance) {
    // Every setter gets its value right before the call, so if a provider throws, the fields set
    // by earlier lines remain set and the later ones do not.
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
