/*
 * Sets the injectable members of a NameInputFragment: the view-model factory, a Context, the home
 * router and Analytics, each taken from its own provider. The providers are kept from construction
 * or create and are only resolved when injectMembers is called. Every resolved value is handed to
 * a static setter on HomeFragment_MembersInjector, which writes the fragment's fields.
 */
package com.priririx.liberty.ui.home.nameinput;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NameInputFragment_MembersInjector implements MembersInjector<NameInputFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public NameInputFragment_MembersInjector(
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
   * Does the same as the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<NameInputFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new NameInputFragment_MembersInjector(viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  /**
   * Resolves the four providers in a fixed order on each injection. A provider that throws stops
   * the remaining setters from running, so later members stay unset. Unscoped providers give a
   * fresh object per call.
   */
  @Override
  public void injectMembers(NameInputFragment instance) {
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
