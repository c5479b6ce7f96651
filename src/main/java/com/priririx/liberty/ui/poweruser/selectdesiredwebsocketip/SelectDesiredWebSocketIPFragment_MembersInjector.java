/*
 * Fills a SelectDesiredWebSocketIPFragment's injectable members: the ViewModel factory, Context,
 * home router and Analytics. It keeps four providers from construction. On each injectMembers call
 * it pulls one value from each and passes it to the static setters on
 * HomeFragment_MembersInjector, reusing that class's field-writing logic for this fragment.
 */
package com.priririx.liberty.ui.poweruser.selectdesiredwebsocketip;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectDesiredWebSocketIPFragment_MembersInjector implements MembersInjector<SelectDesiredWebSocketIPFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public SelectDesiredWebSocketIPFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider, Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.injectedContextProvider = injectedContextProvider;
    this.injectedRouterProvider = injectedRouterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static form of the constructor that returns the injector as the MembersInjector interface.
   */
  public static MembersInjector<SelectDesiredWebSocketIPFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider, Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new SelectDesiredWebSocketIPFragment_MembersInjector(viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(SelectDesiredWebSocketIPFragment instance) {
    // The get() calls run at injection time, not at construction. A fragment injected twice
    // receives whatever the providers yield on the second call, which are new objects for unscoped
    // bindings.
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }

}
