/*
 * Creates a new SelectWifiViewModel on every get call from eight Dagger providers. Besides the
 * Application and the Wi-Fi, nodes, Bluetooth and encrypted-credentials repositories, it supplies
 * a LibertyBLEController, a MutableLiveData holding an ArrayList of LibertyAdvertisement, and a
 * WifiCredentials object. The providers are stored at construction, through the constructor or
 * create, and resolved only inside get, so how these objects are shared is set by the providers'
 * bindings.
 */
package com.priririx.liberty.ui.home.selectwifi;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;

import com.priririx.liberty.bluetooth.LibertyAdvertisement;
import com.priririx.liberty.bluetooth.LibertyBLEController;
import com.priririx.liberty.models.WifiCredentials;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository;
import com.priririx.liberty.repositories.simplerepository.EncryptedCredentialsRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import java.util.ArrayList;

import javax.inject.Provider;

public final class SelectWifiViewModel_Factory implements Factory<SelectWifiViewModel> {

    /**
     * Every field is a provider, so each dependency is fetched lazily at get time, not when the
     * factory is built.
     */
    private final Provider<Application> applicationProvider;

    private final Provider<WifiRepository> wifiRepositoryProvider;

    private final Provider<NodesRepository> nodesRepositoryProvider;

    private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

    private final Provider<LibertyBLEController> libertyBLEControllerProvider;

    /**
     * Supplies a LiveData holder for a list of advertisements rather than a plain list. If this
     * provider returns a shared instance, every view model built here observes and mutates the
     * same LiveData. If it returns a new one each time, each view model gets its own.
     */
    private final Provider<MutableLiveData<ArrayList<LibertyAdvertisement>>> devicesProvider;

    private final Provider<EncryptedCredentialsRepository> encryptedCredentialsRepositoryProvider;

    /**
     * Like the other providers, this one is read once per get. Whether each view model gets its
     * own WifiCredentials depends on the binding behind this provider.
     */
    private final Provider<WifiCredentials> wifiCredentialsProvider;

    public SelectWifiViewModel_Factory(
            Provider<Application> applicationProvider,
            Provider<WifiRepository> wifiRepositoryProvider,
            Provider<NodesRepository> nodesRepositoryProvider,
            Provider<BluetoothRepository> bluetoothRepositoryProvider,
            Provider<LibertyBLEController> libertyBLEControllerProvider,
            Provider<MutableLiveData<ArrayList<LibertyAdvertisement>>> devicesProvider,
            Provider<EncryptedCredentialsRepository> encryptedCredentialsRepositoryProvider,
            Provider<WifiCredentials> wifiCredentialsProvider) {

        this.applicationProvider = applicationProvider;

        this.wifiRepositoryProvider = wifiRepositoryProvider;

        this.nodesRepositoryProvider = nodesRepositoryProvider;

        this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;

        this.libertyBLEControllerProvider = libertyBLEControllerProvider;

        this.devicesProvider = devicesProvider;

        this.encryptedCredentialsRepositoryProvider = encryptedCredentialsRepositoryProvider;

        this.wifiCredentialsProvider = wifiCredentialsProvider;
    }

    /**
     * Shortcut for the constructor, taking the eight providers in the same order.
     */
    public static SelectWifiViewModel_Factory create(
            Provider<Application> applicationProvider,
            Provider<WifiRepository> wifiRepositoryProvider,
            Provider<NodesRepository> nodesRepositoryProvider,
            Provider<BluetoothRepository> bluetoothRepositoryProvider,
            Provider<LibertyBLEController> libertyBLEControllerProvider,
            Provider<MutableLiveData<ArrayList<LibertyAdvertisement>>> devicesProvider,
            Provider<EncryptedCredentialsRepository> encryptedCredentialsRepositoryProvider,
            Provider<WifiCredentials> wifiCredentialsProvider) {

        return new SelectWifiViewModel_Factory(
                applicationProvider,
                wifiRepositoryProvider,
                nodesRepositoryProvider,
                bluetoothRepositoryProvider,
                libertyBLEControllerProvider,
                devicesProvider,
                encryptedCredentialsRepositoryProvider,
                wifiCredentialsProvider);
    }

    /**
     * Calls each of the eight providers once, in field order, and passes the results positionally
     * to SelectWifiViewModel's constructor. Nothing is cached, so two calls produce two view
     * models. If any provider throws, for example the BLE controller, no view model is created,
     * though providers called earlier have already run.
     */
    @Override
    public SelectWifiViewModel get() {

        return new SelectWifiViewModel(
                applicationProvider.get(),
                wifiRepositoryProvider.get(),
                nodesRepositoryProvider.get(),
                bluetoothRepositoryProvider.get(),
                libertyBLEControllerProvider.get(),
                devicesProvider.get(),
                encryptedCredentialsRepositoryProvider.get(),
                wifiCredentialsProvider.get());
    }
}
