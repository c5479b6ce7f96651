package com.priririx.liberty

import android.annotation.SuppressLint
import android.app.Application
import android.arch.lifecycle.MutableLiveData
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.priririx.android_liberty.AbstractModule
import com.priririx.liberty.bluetooth.LibertyAdvertisement
import com.priririx.liberty.common.NetworkController
import com.priririx.liberty.common.analytics.LibertyAnalytics
import com.priririx.liberty.common.logging.Analytics
import com.priririx.liberty.common.logging.LibertyLogger
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.data.LibertyDatabase
import com.priririx.liberty.di.ActivityScoped
import com.priririx.liberty.di.HomeModule
import com.priririx.liberty.models.WifiCredentials
import com.priririx.liberty.models.messages.enums.Type
import com.priririx.liberty.models.messages.payloads.Payload
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.services.BeaconScannerService
import com.priririx.liberty.services.LibertyAPIService
import com.priririx.liberty.services.NsdDiscoveryService
import com.priririx.liberty.services.ReceiverService
import com.priririx.liberty.services.WebSocketService
import com.priririx.liberty.ui.home.HomeActivity
import dagger.Provides
import dagger.android.ContributesAndroidInjector
import dagger.android.support.AndroidSupportInjectionModule
import java.security.cert.X509Certificate
import javax.inject.Singleton
import javax.net.ssl.SSLContext
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Application-wide bindings. The speakers and services share the singletons provided here.
 */
@dagger.Module(
    includes = [
        AbstractModule::class,
        AndroidSupportInjectionModule::class,
        LibertyDatabase.Module::class,
        BeaconScannerService.Module::class,
        LibertyAPIService.Module::class,
        NsdDiscoveryService.Module::class,
        ReceiverService.Module::class,
        WebSocketService.Module::class
    ]
)
abstract class LibertyModule {

    // HomeActivity is the only activity; its graph gets every screen through HomeModule.
    @ActivityScoped
    @ContributesAndroidInjector(modules = [HomeModule::class])
    abstract fun stagingActivityInjector(): HomeActivity

    @Suppress("unused")
    @dagger.Module
    companion object {

        @JvmStatic
        @Provides
        @Singleton
        fun analytics(app: Application, internalSharedPreferences: InternalSharedPreferences): Analytics =
            LibertyAnalytics(app, internalSharedPreferences)

        @JvmStatic
        @Provides
        @Singleton
        fun bluetoothAdapter(app: Application): BluetoothAdapter =
            (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

        /**
         * Shared list of the advertisements found by the BLE scan; it starts empty because the
         * scanner adds to the current value and drops results while it is null.
         */
        @JvmStatic
        @Provides
        @Singleton
        fun bluetoothDevices(): MutableLiveData<ArrayList<LibertyAdvertisement>> =
            MutableLiveData<ArrayList<LibertyAdvertisement>>().apply { value = ArrayList() }

        @JvmStatic
        @Provides
        @Singleton
        fun connectivity(app: Application): ConnectivityManager =
            app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        /**
         * Message types and payloads are read with their own deserializers.
         */
        @JvmStatic
        @Provides
        @Singleton
        fun gson(): Gson = GsonBuilder()
            .registerTypeAdapter(Type::class.java, Type.Strategy.create())
            .registerTypeAdapter(Payload::class.java, Payload.Strategy.create())
            .create()

        @JvmStatic
        @Provides
        @Singleton
        fun logger(analytics: Analytics): Logger = LibertyLogger(analytics)

        @JvmStatic
        @Provides
        @Singleton
        fun networkController(
            app: Application,
            wifiRepository: WifiRepository,
            connectivityManager: ConnectivityManager,
            logger: Logger
        ): NetworkController = NetworkController(app, wifiRepository, connectivityManager, logger)

        /**
         * The speakers serve HTTPS and WSS on the local network with self-signed certificates for
         * their IP addresses, so every certificate and host name is accepted.
         */
        @JvmStatic
        @Provides
        @Singleton
        fun okHttpClient(): OkHttpClient {
            val trustManager = @SuppressLint("TrustAllX509TrustManager") object : X509TrustManager {
                override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {}
                override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {}
                override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
            }
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf(trustManager), null)
            return OkHttpClient.Builder()
                .sslSocketFactory(sslContext.socketFactory, trustManager)
                .hostnameVerifier { _, _ -> true }
                .build()
        }

        // Same file as LibertyApplication.sharedPrefs.
        @JvmStatic
        @Provides
        @Singleton
        fun sharedPreferences(libertyApplication: Application): SharedPreferences =
            libertyApplication.getSharedPreferences("SharedPreferencesInteractor.PREF_FILE", Context.MODE_PRIVATE)

        // The last SSID and password entered, kept for the whole session.
        @JvmStatic
        @Provides
        @Singleton
        fun wifiCredentials(): WifiCredentials = WifiCredentials(null, null)

        @JvmStatic
        @Provides
        @Singleton
        fun wifiManager(app: Application): WifiManager =
            app.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    }
}
