/*
 * Fills the injectable members of a ChangeSpaceListFragment from four providers held since
 * construction. A graph obtains this injector once through create and then calls injectMembers for
 * each fragment instance that needs its dependencies. The actual assignments are delegated to
 * static helpers of HomeFragment_MembersInjector, so those helpers define which members are set
 * and with what types.
 */
package com.priririx.liberty.ui.home.changespacelist;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeSpaceListFragment_MembersInjector implements
        MembersInjector<ChangeSpaceListFragment> {
    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    private final Provider<Context> injectedContextProvider;

    private final Provider<HomeContract.Router> injectedRouterProvider;

    private final Provider<Analytics> analyticsProvider;

    /**
     * Stores the four providers without calling them, so nothing is resolved until injectMembers
     * runs.
     */
    public ChangeSpaceListFragment_MembersInjector(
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
     * Static entry point equivalent to the constructor, returned as the MembersInjector interface.
     */
    public static MembersInjector<ChangeSpaceListFragment> create(
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
            Provider<Context> injectedContextProvider,
            Provider<HomeContract.Router> injectedRouterProvider,
            Provider<Analytics> analyticsProvider) {
        return new ChangeSpaceListFragment_MembersInjector(
                viewModelFactoryProvider,
                injectedContextProvider,
                injectedRouterProvider,
                analyticsProvider);
    }

    @Override
    public void injectMembers(ChangeSpaceListFragment instance) {
        // Each provider is asked once per injection, in this order: view model factory, context,
        // router, analytics. Whether each value is new or shared follows from that provider's
        // binding. A throw from any call leaves the later members unset.
        HomeFragment_MembersInjector
                .injectViewModelFactory(instance, viewModelFactoryProvider.get());
        HomeFragment_MembersInjector
                .injectInjectedContext(instance, injectedContextProvider.get());
        HomeFragment_MembersInjector
                .injectInjectedRouter(instance, injectedRouterProvider.get());
        HomeFragment_MembersInjector
                .injectAnalytics(instance, analyticsProvider.get());
    }
}
