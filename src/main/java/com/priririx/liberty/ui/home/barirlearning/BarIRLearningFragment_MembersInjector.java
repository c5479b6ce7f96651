/*
 * Fills the injectable fields of a BarIRLearningFragment from four providers: a
 * ViewModelProvider.Factory, a Context, a HomeContract.Router and Analytics. The providers are
 * fixed at construction, either directly or through create. Each injectMembers call pulls one
 * value from every provider and hands it to the matching static setter on
 * HomeFragment_MembersInjector, so the fields being filled are the ones that class sets. The
 * injector holds nothing but the four providers, so one instance can inject any number of
 * fragments.
 */
package com.priririx.liberty.ui.home.barirlearning;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BarIRLearningFragment_MembersInjector implements MembersInjector<BarIRLearningFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public BarIRLearningFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.injectedContextProvider = injectedContextProvider;
    this.injectedRouterProvider = injectedRouterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BarIRLearningFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new BarIRLearningFragment_MembersInjector(
        viewModelFactoryProvider,
        injectedContextProvider,
        injectedRouterProvider,
        analyticsProvider);
  }

  /**
   * Values are fetched in a fixed order, and each setter runs right after its get(). If a provider
   * throws, the fields already set stay set and the later ones are left untouched. Whether two
   * fragments receive the same object depends on how each provider is scoped.
   */
  @Override
  public void injectMembers(BarIRLearningFragment instance) {
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
