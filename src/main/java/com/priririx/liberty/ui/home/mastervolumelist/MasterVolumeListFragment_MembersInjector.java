/*
 * Sets the injectable members of a MasterVolumeListFragment from four Dagger providers: the
 * view-model factory, a Context, the home router and Analytics. The providers are stored once,
 * through the constructor or create, and nothing is resolved until injectMembers runs. At that
 * point each provider is asked for a value, and the value goes to the matching static setter on
 * HomeFragment_MembersInjector. The fragment's fields are therefore written by HomeFragment's
 * setters, not by code in this class.
 */
package com.priririx.liberty.ui.home.mastervolumelist;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MasterVolumeListFragment_MembersInjector
    implements MembersInjector<MasterVolumeListFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public MasterVolumeListFragment_MembersInjector(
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
   * Does the same as the constructor, but returns the MembersInjector interface so callers do not
   * depend on this concrete class.
   */
  public static MembersInjector<MasterVolumeListFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new MasterVolumeListFragment_MembersInjector(viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  /**
   * Calls get() once per provider on every injection, so an unscoped provider gives each fragment
   * its own object. If a get() throws, the setters after it do not run and those members stay
   * unset.
   */
  @Override
  public void injectMembers(MasterVolumeListFragment instance) {
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
