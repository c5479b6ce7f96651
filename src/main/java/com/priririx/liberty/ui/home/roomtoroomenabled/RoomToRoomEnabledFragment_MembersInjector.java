/*
 * Supplies the injectable members of a RoomToRoomEnabledFragment from four providers captured at
 * construction. Each injectMembers call asks every provider for a value and passes it to the
 * matching static setter on HomeFragment_MembersInjector. That class accepts this fragment as its
 * target, so these four setters are the only members filled here, and this class sets nothing of
 * its own on the fragment.
 */
package com.priririx.liberty.ui.home.roomtoroomenabled;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoomToRoomEnabledFragment_MembersInjector implements MembersInjector<RoomToRoomEnabledFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  /**
   * Providers are stored as given with no null check, so a null provider shows up only as a
   * NullPointerException once injectMembers calls it.
   */
  public RoomToRoomEnabledFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.injectedContextProvider = injectedContextProvider;
    this.injectedRouterProvider = injectedRouterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<RoomToRoomEnabledFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<Context> injectedContextProvider,
      Provider<HomeContract.Router> injectedRouterProvider,
      Provider<Analytics> analyticsProvider) {
    return new RoomToRoomEnabledFragment_MembersInjector(viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(RoomToRoomEnabledFragment instance) {
    // Values are fetched when injection runs, not at construction, so each injected fragment gets
    // whatever its provider returns at that moment.
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
