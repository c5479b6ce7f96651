/*
 * Builds a new SelectInputViewModel on every get call, passing it the Application and four
 * repositories drawn from Dagger providers. Only the providers are kept, not their values. Whether
 * repositories are shared between view models therefore depends on how each provider is scoped
 * elsewhere. The static create method is a shortcut for the constructor with the same five
 * providers.
 */
package com.priririx.liberty.ui.home.selectinput;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.noderepository.AnalogInputDetailRepository;
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectInputViewModel_Factory implements Factory<SelectInputViewModel> {

    /**
     * Each field holds a provider rather than an instance, so every dependency is resolved lazily
     * inside get.
     */
    private final Provider<Application> applicationProvider;

    private final Provider<WifiRepository> wifiRepositoryProvider;

    private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

    private final Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider;

    private final Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider;

    public SelectInputViewModel_Factory(
            Provider<Application> applicationProvider,
            Provider<WifiRepository> wifiRepositoryProvider,
            Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
            Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider,
            Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider) {

        this.applicationProvider = applicationProvider;

        this.wifiRepositoryProvider = wifiRepositoryProvider;

        this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;

        this.analogInputDetailRepositoryProvider = analogInputDetailRepositoryProvider;

        this.opticalInputDetailRepositoryProvider = opticalInputDetailRepositoryProvider;
    }

    /**
     * Equivalent to calling the constructor directly, with arguments in the same order.
     */
    public static SelectInputViewModel_Factory create(
            Provider<Application> applicationProvider,
            Provider<WifiRepository> wifiRepositoryProvider,
            Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
            Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider,
            Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider) {

        return new SelectInputViewModel_Factory(
                applicationProvider,
                wifiRepositoryProvider,
                libertyAPIRepositoryProvider,
                analogInputDetailRepositoryProvider,
                opticalInputDetailRepositoryProvider);
    }

    /**
     * Each provider is queried exactly once per call, in field order. Two calls therefore yield
     * two distinct view models, even if some repositories come back as the same instance. An
     * exception from any provider aborts construction, and no view model is returned.
     */
    @Override
    public SelectInputViewModel get() {

        return new SelectInputViewModel(
                applicationProvider.get(),
                wifiRepositoryProvider.get(),
                libertyAPIRepositoryProvider.get(),
                analogInputDetailRepositoryProvider.get(),
                opticalInputDetailRepositoryProvider.get());
    }
}
