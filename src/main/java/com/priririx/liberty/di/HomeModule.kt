/*
 * Builds the home screen's Dagger graph. It pulls in the modules of the listed fragments and
 * dialog shown under HomeActivity, and it supplies the activity-level objects they share.
 * HomeActivity is bound both as Context and as AppCompatActivity, and that second binding feeds
 * the FragmentManager provider, so the chain runs HomeActivity to AppCompatActivity to
 * FragmentManager. HomeContract.Router resolves to HomeRouter, and the container view id is
 * offered as a plain Int. All bindings declared here carry @ActivityScoped, so a component with
 * that scope hands out one instance of each.
 */
package com.priririx.liberty.di

import android.content.Context
import android.support.annotation.IdRes
import android.support.v4.app.FragmentManager
import android.support.v7.app.AppCompatActivity

import com.priririx.liberty.R
import com.priririx.liberty.ui.common.dialogs.UpdateDialog
import com.priririx.liberty.ui.common.fragments.DeviceSettingsFragment
import com.priririx.liberty.ui.home.HomeActivity
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeRouter
import com.priririx.liberty.ui.home.aboutanalytics.AboutAnalyticsFragment
import com.priririx.liberty.ui.home.adddevice.AddDeviceFragment
import com.priririx.liberty.ui.home.audiodevicesettings.AudioDeviceSettingsFragment
import com.priririx.liberty.ui.home.bardevicesettings.BarDeviceSettingsFragment
import com.priririx.liberty.ui.home.barirconnecttv.BarIRConnectTVFragment
import com.priririx.liberty.ui.home.barirforget.BarIRForgetFragment
import com.priririx.liberty.ui.home.barirlearning.BarIRLearningFragment
import com.priririx.liberty.ui.home.barirlearningtimeout.BarIRLearningTimeoutFragment
import com.priririx.liberty.ui.home.barirprep.BarIRPrepFragment
import com.priririx.liberty.ui.home.barirturnontv.BarIRTurnOnTVFragment
import com.priririx.liberty.ui.home.bassdevicesettings.BassDeviceSettingsFragment
import com.priririx.liberty.ui.home.bleconnectionlost.BLEConnectionLostFragment
import com.priririx.liberty.ui.home.blefilter.BLEFilterFragment
import com.priririx.liberty.ui.home.changespacelist.ChangeSpaceListFragment
import com.priririx.liberty.ui.home.connectwifi.ConnectWifiFragment
import com.priririx.liberty.ui.home.deviceerror.DeviceErrorFragment
import com.priririx.liberty.ui.home.devicemissing.DeviceMissingFragment
import com.priririx.liberty.ui.home.deviceready.DeviceReadyFragment
import com.priririx.liberty.ui.home.duodevicesettings.DuoDeviceSettingsFragment
import com.priririx.liberty.ui.home.duoposition.DuoPositionFragment
import com.priririx.liberty.ui.home.duotroubleshooting.DuoTroubleshootingFragment
import com.priririx.liberty.ui.home.enablebluetooth.EnableBluetoothFragment
import com.priririx.liberty.ui.home.enablelocation.EnableLocationFragment
import com.priririx.liberty.ui.home.enablewifi.EnableWifiFragment
import com.priririx.liberty.ui.home.help.HelpFragment
import com.priririx.liberty.ui.home.input.InputFragment
import com.priririx.liberty.ui.home.legal.BluetoothPairingFragment
import com.priririx.liberty.ui.home.legal.LegalFragment
import com.priririx.liberty.ui.home.mastervolumelist.MasterVolumeListFragment
import com.priririx.liberty.ui.home.nameinput.NameInputFragment
import com.priririx.liberty.ui.home.networkinfo.NetworkInfoFragment
import com.priririx.liberty.ui.home.newspace.NewSpaceFragment
import com.priririx.liberty.ui.home.privacy.PrivacyFragment
import com.priririx.liberty.ui.home.renamespace.RenameSpaceFragment
import com.priririx.liberty.ui.home.roomtoroomenabled.RoomToRoomEnabledFragment
import com.priririx.liberty.ui.home.savechangedspace.SaveChangedSpaceFragment
import com.priririx.liberty.ui.home.savechannel.SaveChannelFragment
import com.priririx.liberty.ui.home.saveinput.SaveInputFragment
import com.priririx.liberty.ui.home.savespace.SaveSpaceFragment
import com.priririx.liberty.ui.home.selectdevice.SelectDeviceFragment
import com.priririx.liberty.ui.home.selectinput.SelectInputFragment
import com.priririx.liberty.ui.home.selectspace.SelectSpaceFragment
import com.priririx.liberty.ui.home.selectwifi.SelectWifiFragment
import com.priririx.liberty.ui.home.settings.SettingsFragment
import com.priririx.liberty.ui.home.skipupdate.SkipUpdateFragment
import com.priririx.liberty.ui.home.spacesettings.SpaceSettingsFragment
import com.priririx.liberty.ui.home.spacesources.SpaceSourcesFragment
import com.priririx.liberty.ui.home.spotify.SpotifyFragment
import com.priririx.liberty.ui.home.staging.StagingFragment
import com.priririx.liberty.ui.home.update.UpdateFragment
import com.priririx.liberty.ui.home.updateprogress.UpdateProgressFragment
import com.priririx.liberty.ui.home.wedgedevicesettings.WedgeDeviceSettingsFragment
import com.priririx.liberty.ui.home.wificredentials.WifiCredentialsFragment
import com.priririx.liberty.ui.poweruser.selectdesiredwebsocketip.SelectDesiredWebSocketIPFragment

import dagger.Binds
import dagger.Provides

import kotlin.jvm.JvmStatic

/**
 * Each included class is the nested Module of one screen. A screen whose Module is left out of
 * this list contributes none of its bindings to this graph, and Dagger then reports a missing
 * binding wherever one of them is requested. The screen modules can draw on the activity-scoped
 * bindings below, such as the Router or the FragmentManager.
 */
@dagger.Module(
    includes = [
        AddDeviceFragment.Module::class,
        AboutAnalyticsFragment.Module::class,
        AudioDeviceSettingsFragment.Module::class,
        BarDeviceSettingsFragment.Module::class,
        BarIRConnectTVFragment.Module::class,
        BarIRForgetFragment.Module::class,
        BarIRLearningFragment.Module::class,
        BarIRLearningTimeoutFragment.Module::class,
        BarIRPrepFragment.Module::class,
        BarIRTurnOnTVFragment.Module::class,
        BassDeviceSettingsFragment.Module::class,
        BluetoothPairingFragment.Module::class,
        BLEConnectionLostFragment.Module::class,
        BLEFilterFragment.Module::class,
        ChangeSpaceListFragment.Module::class,
        ConnectWifiFragment.Module::class,
        DeviceMissingFragment.Module::class,
        DeviceSettingsFragment.Module::class,
        DeviceErrorFragment.Module::class,
        DeviceReadyFragment.Module::class,
        DuoDeviceSettingsFragment.Module::class,
        DuoPositionFragment.Module::class,
        DuoTroubleshootingFragment.Module::class,
        EnableBluetoothFragment.Module::class,
        EnableLocationFragment.Module::class,
        EnableWifiFragment.Module::class,
        HelpFragment.Module::class,
        InputFragment.Module::class,
        LegalFragment.Module::class,
        MasterVolumeListFragment.Module::class,
        NameInputFragment.Module::class,
        NetworkInfoFragment.Module::class,
        NewSpaceFragment.Module::class,
        PrivacyFragment.Module::class,
        RenameSpaceFragment.Module::class,
        RoomToRoomEnabledFragment.Module::class,
        SaveChangedSpaceFragment.Module::class,
        SaveChannelFragment.Module::class,
        SaveInputFragment.Module::class,
        SaveSpaceFragment.Module::class,
        SelectDesiredWebSocketIPFragment.Module::class,
        SelectDeviceFragment.Module::class,
        SelectInputFragment.Module::class,
        SelectSpaceFragment.Module::class,
        SelectWifiFragment.Module::class,
        SpotifyFragment.Module::class,
        SettingsFragment.Module::class,
        SkipUpdateFragment.Module::class,
        SpaceSettingsFragment.Module::class,
        SpaceSourcesFragment.Module::class,
        StagingFragment.Module::class,
        UpdateDialog.Module::class,
        UpdateFragment.Module::class,
        UpdateProgressFragment.Module::class,
        WedgeDeviceSettingsFragment.Module::class,
        WifiCredentialsFragment.Module::class
    ]
)
abstract class HomeModule {

    // @Binds only aliases, so a request for Context yields the same HomeActivity object and not
    // the application context, and anything holding it keeps a reference to the activity.
    @ActivityScoped
    @Binds
    abstract fun context(activity: HomeActivity): Context

    // This compiles only while HomeActivity is an AppCompatActivity subtype. It is the input to
    // supportFragmentManager below, so removing it breaks that provider.
    @ActivityScoped
    @Binds
    abstract fun activity(activity: HomeActivity): AppCompatActivity

    // Consumers ask for the HomeContract.Router interface and get HomeRouter. HomeRouter itself
    // must be obtainable elsewhere in the graph, since this line only aliases it.
    @ActivityScoped
    @Binds
    abstract fun router(router: HomeRouter): HomeContract.Router

    // The @JvmStatic methods here become static methods of HomeModule, as Dagger requires next to
    // @Binds. They are reached from generated code rather than by name, which is what the
    // unused-warning suppression covers.
    @Suppress("unused")
    @dagger.Module
    companion object {

        @JvmStatic
        @Provides
        @IdRes
        @ActivityScoped
        fun contentRes(): Int {
            return R.id.activity_home_content
        }

        /**
         * This depends on the AppCompatActivity binding above. Because it is activity-scoped,
         * every injection site in one component shares the same FragmentManager.
         */
        @JvmStatic
        @Provides
        @ActivityScoped
        fun supportFragmentManager(activity: AppCompatActivity): FragmentManager {
            // The support-library manager returned here handles fragments attached directly to the
            // activity. It does not handle child fragments nested inside another fragment's own
            // manager.
            return activity.supportFragmentManager
        }
    }
}
