/*
 * Produces a new SelectSpaceViewModel on each get call. The Application, the Wi-Fi, nodes,
 * Bluetooth and API repositories, and InternalSharedPreferences are each drawn from a Dagger
 * provider. Providers are stored at construction, via the constructor or create, and resolved only
 * inside get. Whether two view models share a repository or preferences object is decided by the
 * providers' scoping, not by this class.
 */
package com.priririx.liberty.ui.home.selectspace;

import android.app.Application;

import com.priririx.liberty.data.InternalSharedPreferences;
import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectSpaceViewModel_Factory implements Factory<SelectSpaceViewModel> {

    /**
     * Providers rather than instances are stored, so nothing is resolved until get runs.
     */
    private final Provider<Application> applicationProvider;

    private final Provider<WifiRepository> wifiRepositoryProvider;

    private final Provider<NodesRepository> nodesRepositoryProvider;

    private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

    private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

    private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

    public SelectSpaceViewModel_Factory(
            Provider<Application> applicationProvider,
            Provider<WifiRepository> wifiRepositoryProvider,
            Provider<NodesRepository> nodesRepositoryProvider,
            Provider<BluetoothRepository> bluetoothRepositoryProvider,
            Provider<InternalSharedPreferences> internalSharedPreferencesProvider,
            Provider<LibertyAPIRepository> libertyAPIRepositoryProvider) {

        this.applicationProvider = applicationProvider;

        this.wifiRepositoryProvider = wifiRepositoryProvider;

        this.nodesRepositoryProvider = nodesRepositoryProvider;

        this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;

        this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;

        this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    }

    /**
     * Same as the constructor, taking the six providers in identical order.
     */
    public static SelectSpaceViewModel_Factory create(
            Provider<Application> applicationProvider,
            Provider<WifiRepository> wifiRepositoryProvider,
            Provider<NodesRepository> nodesRepositoryProvider,
            Provider<BluetoothRepository> bluetoothRepositoryProvider,
            Provider<InternalSharedPreferences> internalSharedPreferencesProvider,
            Provider<LibertyAPIRepository> libertyAPIRepositoryProvider) {

        return new SelectSpaceViewModel_Factory(
                applicationProvider,
                wifiRepositoryProvider,
                nodesRepositoryProvider,
                bluetoothRepositoryProvider,
                internalSharedPreferencesProvider,
                libertyAPIRepositoryProvider);
    }

    /**
     * Each of the six providers is called once per get, in field order, and the results are passed
     * positionally to the constructor. No view model is cached, so repeated calls return separate
     * instances. A failing provider stops construction, and nothing is returned.
     */
    @Override
    public SelectSpaceViewModel get() {

        return new SelectSpaceViewModel(
                applicationProvider.get(),
                wifiRepositoryProvider.get(),
                nodesRepositoryProvider.get(),
                bluetoothRepositoryProvider.get(),
                internalSharedPreferencesProvider.get(),
                libertyAPIRepositoryProvider.get());
    }
}
