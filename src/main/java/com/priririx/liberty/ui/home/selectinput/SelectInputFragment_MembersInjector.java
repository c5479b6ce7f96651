/*
 * Fills the injectable fields of a SelectInputFragment by taking one value from each of four
 * Dagger providers and passing it to the static setters on HomeFragment_MembersInjector. The
 * providers are stored once, through the constructor or create, and are read again on every
 * injectMembers call. Each injection therefore receives whatever the providers return at that
 * moment, fresh or shared according to their bindings.
 */
package com.priririx.liberty.ui.home.selectinput;

import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.ui.home.HomeContract;
import com.priririx.liberty.ui.home.HomeFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SelectInputFragment_MembersInjector implements MembersInjector<SelectInputFragment> {

    private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

    private final Provider<Context> injectedContextProvider;

    private final Provider<HomeContract.Router> injectedRouterProvider;

    private final Provider<Analytics> analyticsProvider;

    public SelectInputFragment_MembersInjector(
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
     * Static shortcut for the constructor, taking the same four providers in the same order.
     */
    public static MembersInjector<SelectInputFragment> create(
            Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
            Provider<Context> injectedContextProvider,
            Provider<HomeContract.Router> injectedRouterProvider,
            Provider<Analytics> analyticsProvider) {

        return new SelectInputFragment_MembersInjector(
                viewModelFactoryProvider,
                injectedContextProvider,
                injectedRouterProvider,
                analyticsProvider);
    }

    /**
     * Called on each fragment instance to be injected; nothing is cached between calls.
     */
    @Override
    public void injectMembers(SelectInputFragment instance) {

        // The setters live on HomeFragment_MembersInjector, so this injector reuses them instead
        // of writing its own. The calls run in the order factory, context, router, analytics, so a
        // provider that throws leaves the earlier fields already set and the later ones untouched.
        HomeFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());

        HomeFragment_MembersInjector.injectInjectedContext(instance, injectedContextProvider.get());

        HomeFragment_MembersInjector.injectInjectedRouter(instance, injectedRouterProvider.get());

        HomeFragment_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    }
}
