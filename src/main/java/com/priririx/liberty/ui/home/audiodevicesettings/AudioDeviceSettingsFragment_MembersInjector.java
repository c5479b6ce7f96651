/*
 * Injects an AudioDeviceSettingsFragment after creation from four providers stored when this
 * injector is built. Each injectMembers call reads every provider once and forwards the value to
 * the matching static helper of HomeFragment_MembersInjector, so this fragment gets the same view
 * model factory, context, home router and analytics members as the other home fragments.
 */
package com.priririx.liberty.ui.home.audiodevicesettings;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioDeviceSettingsFragment_MembersInjector implements MembersInjector<AudioDeviceSettingsFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<Context> injectedContextProvider;

  private final Provider<HomeContract.Router> injectedRouterProvider;

  private final Provider<Analytics> analyticsProvider;

  public AudioDeviceSettingsFragment_MembersInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Context> injectedContextProvider, Provider<HomeContract.Router> injectedRouterProvider, Provider<Analytics> analyticsProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.injectedContextProvider = injectedContextProvider;
    this.injectedRouterProvider = injectedRouterProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * Static counterpart to the constructor; the providers are kept unread, so dependency resolution
   * waits for injectMembers.
   */
  public static MembersInjector<AudioDeviceSettingsFragment> create(Provider<ViewModelProvider.Factory> viewModelFactoryProvider, Provider<Context> injectedContextProvider, Provider<HomeContract.Router> injectedRouterProvider, Provider<Analytics> analyticsProvider) {
    return new AudioDeviceSettingsFragment_MembersInjector(viewModelFactoryProvider, injectedContextProvider, injectedRouterProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(AudioDeviceSettingsFragment instance) {
    // The providers are read at injection time, so each fragment gets a new object from an
    // unscoped binding and a shared one from a scoped binding; the calls run in the order factory,
    // context, router, analytics.
    HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());
    HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());
    HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
  }
}
