/*
 * Fills the injectable fields of a BarIRLearningTimeoutFragment from four providers: a
 * ViewModelProvider.Factory, a Context, a HomeContract.Router and Analytics. The providers are
 * captured once, through the constructor or create. Each injectMembers call then draws a fresh
 * value from each provider and passes it to the corresponding static setter on
 * HomeFragment_MembersInjector, so the fragment receives the same set of fields that class
 * manages. No per-fragment state is kept, so one injector serves every instance of the fragment.
 */
package com.priririx.liberty.ui.home.barirlearningtimeout;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BarIRLearningTimeoutFragment_MembersInjector implements MembersInjector<BarIRLearningTimeoutFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public BarIRLearningTimeoutFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.injectedContextProvider = injectedContextProvider;
    this.injectedRouterProvider = injectedRouterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BarIRLearningTimeoutFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new BarIRLearningTimeoutFragment_MembersInjector(
        viewModelFactoryProvider,
        injectedContextProvider,
        injectedRouterProvider,
        analyticsProvider);
  }

  /**
   * The four setters run one after another in the order shown. A provider that throws stops
   * injection partway, leaving the earlier fields filled and the later ones unset. Whether two
   * fragments receive the same object depends on the provider's scope.
   */
  @Override
  public void injectMembers(BarIRLearningTimeoutFragment instance) {
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
