/*
 * Registers the app's ViewModel classes with Dagger so each one can be obtained by its class.
 * Every binding method is abstract with no body, and Dagger reads the annotations at compile time
 * to generate the wiring. One method makes ViewModelProvider.Factory resolve to
 * LibertyViewModelFactory. Each of the others adds one ViewModel subclass to a multibound map,
 * keyed by that subclass's class object. Nothing here keeps state or runs at startup; the map and
 * its entries are built by whichever Dagger component includes this module.
 */
package com.priririx.liberty.di

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.priririx.liberty.ui.common.viewmodels.LibertyViewModelFactory
import com.priririx.liberty.ui.home.aboutanalytics.AboutAnalyticsViewModel
import com.priririx.liberty.ui.home.adddevice.AddDeviceViewModel
import com.priririx.liberty.ui.home.audiodevicesettings.AudioDeviceSettingsViewModel
import com.priririx.liberty.ui.home.bardevicesettings.BarDeviceSettingsViewModel
import com.priririx.liberty.ui.home.barirconnecttv.BarIRConnectTVViewModel
import com.priririx.liberty.ui.home.barirforget.BarIRForgetViewModel
import com.priririx.liberty.ui.home.barirlearning.BarIRLearningViewModel
import com.priririx.liberty.ui.home.barirlearningtimeout.BarIRLearningTimeoutViewModel
import com.priririx.liberty.ui.home.barirprep.BarIRPrepViewModel
import com.priririx.liberty.ui.home.barirturnontv.BarIRTurnOnTVViewModel
import com.priririx.liberty.ui.home.bassdevicesettings.BassDeviceSettingsViewModel
import com.priririx.liberty.ui.home.bleconnectionlost.BLEConnectionLostViewModel
import com.priririx.liberty.ui.home.blefilter.BLEFilterViewModel
import com.priririx.liberty.ui.home.changespacelist.ChangeSpaceListViewModel
import com.priririx.liberty.ui.home.connectwifi.ConnectWifiViewModel
import com.priririx.liberty.ui.home.deviceerror.DeviceErrorViewModel
import com.priririx.liberty.ui.home.devicemissing.DeviceMissingViewModel
import com.priririx.liberty.ui.home.deviceready.DeviceReadyViewModel
import com.priririx.liberty.ui.home.duodevicesettings.DuoDeviceSettingsViewModel
import com.priririx.liberty.ui.home.duoposition.DuoPositionViewModel
import com.priririx.liberty.ui.home.duotroubleshooting.DuoTroubleshootingViewModel
import com.priririx.liberty.ui.home.enablebluetooth.EnableBluetoothViewModel
import com.priririx.liberty.ui.home.enablelocation.EnableLocationViewModel
import com.priririx.liberty.ui.home.enablewifi.EnableWifiViewModel
import com.priririx.liberty.ui.home.help.HelpViewModel
import com.priririx.liberty.ui.home.input.InputViewModel
import com.priririx.liberty.ui.home.legal.BluetoothPairingViewModel
import com.priririx.liberty.ui.home.legal.LegalViewModel
import com.priririx.liberty.ui.home.mastervolumelist.MasterVolumeListViewModel
import com.priririx.liberty.ui.home.nameinput.NameInputViewModel
import com.priririx.liberty.ui.home.networkinfo.NetworkInfoViewModel
import com.priririx.liberty.ui.home.newspace.NewSpaceViewModel
import com.priririx.liberty.ui.home.privacy.PrivacyViewModel
import com.priririx.liberty.ui.home.renamespace.RenameSpaceViewModel
import com.priririx.liberty.ui.home.roomtoroomenabled.RoomToRoomEnabledViewModel
import com.priririx.liberty.ui.home.savechangedspace.SaveChangedSpaceViewModel
import com.priririx.liberty.ui.home.savechannel.SaveChannelViewModel
import com.priririx.liberty.ui.home.saveinput.SaveInputViewModel
import com.priririx.liberty.ui.home.savespace.SaveSpaceViewModel
import com.priririx.liberty.ui.home.selectdevice.SelectDeviceViewModel
import com.priririx.liberty.ui.home.selectinput.SelectInputViewModel
import com.priririx.liberty.ui.home.selectspace.SelectSpaceViewModel
import com.priririx.liberty.ui.home.selectwifi.SelectWifiViewModel
import com.priririx.liberty.ui.home.settings.SettingsViewModel
import com.priririx.liberty.ui.home.skipupdate.SkipUpdateViewModel
import com.priririx.liberty.ui.home.spacesettings.SpaceSettingsViewModel
import com.priririx.liberty.ui.home.spacesources.SpaceSourcesViewModel
import com.priririx.liberty.ui.home.spotify.SpotifyViewModel
import com.priririx.liberty.ui.home.staging.StagingViewModel
import com.priririx.liberty.ui.home.update.UpdateViewModel
import com.priririx.liberty.ui.home.updateprogress.UpdateProgressViewModel
import com.priririx.liberty.ui.home.wedgedevicesettings.WedgeDeviceSettingsViewModel
import com.priririx.liberty.ui.home.wificredentials.WifiCredentialsViewModel
import com.priririx.liberty.ui.poweruser.selectdesiredwebsocketip.SelectDesiredWebSocketIPViewModel

import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ViewModelModule {

    @Binds
    abstract fun LibertyViewModelFactory(factory: LibertyViewModelFactory) : ViewModelProvider.Factory

    // binding all VMs to a ViewModelKey here so we can get a map of these VM providers
    // this way we get class name and corresponding VM provider etc.

    @Binds
    @IntoMap
    @ViewModelKey(AboutAnalyticsViewModel::class)
    abstract fun AboutAnalyticsViewModel(viewModel: AboutAnalyticsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AddDeviceViewModel::class)
    abstract fun AddDeviceViewModel(viewModel: AddDeviceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(AudioDeviceSettingsViewModel::class)
    abstract fun AudioDeviceSettingsViewModel(viewModel: AudioDeviceSettingsViewModel): ViewModel

    /**
     * Dagger fails the build if two methods contribute the same key to this map. Each ViewModel
     * class can therefore appear only once across all modules that feed it.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BarDeviceSettingsViewModel::class)
    abstract fun BarDeviceSettingsViewModel(viewModel: BarDeviceSettingsViewModel): ViewModel

    /**
     * When the map is requested with Provider values, as the comment above describes, a
     * ViewModel's constructor dependencies are resolved only when its provider's get is called. A
     * screen whose provider is never called builds nothing here.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BarIRConnectTVViewModel::class)
    abstract fun BarIRConnectTVViewModel(viewModel: BarIRConnectTVViewModel): ViewModel

    /**
     * These bindings carry no scope. Each call to a provider's get yields a new object unless the
     * ViewModel class itself is annotated with a scope.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BarIRForgetViewModel::class)
    abstract fun BarIRForgetViewModel(viewModel: BarIRForgetViewModel): ViewModel

    /**
     * Keys are class objects, not strings. BarIRLearningTimeoutViewModel and
     * BarIRLearningViewModel are distinct keys even though one name contains the other.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BarIRLearningTimeoutViewModel::class)
    abstract fun BarIRLearningTimeoutViewModel(viewModel: BarIRLearningTimeoutViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BarIRLearningViewModel::class)
    abstract fun BarIRLearningViewModel(viewModel: BarIRLearningViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BarIRPrepViewModel::class)
    abstract fun BarIRPrepViewModel(viewModel: BarIRPrepViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BarIRTurnOnTVViewModel::class)
    abstract fun BarIRTurnOnTVViewModel(viewModel: BarIRTurnOnTVViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BassDeviceSettingsViewModel::class)
    abstract fun BassDeviceSettingsViewModel(viewModel: BassDeviceSettingsViewModel): ViewModel

    /**
     * BluetoothPairingViewModel is imported from the legal package, and its key is that exact
     * class. If the class moves to another package, only the import needs to change.
     */
    @Binds
    @IntoMap
    @ViewModelKey(BluetoothPairingViewModel::class)
    abstract fun BluetoothPairingViewModel(viewModel: BluetoothPairingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ChangeSpaceListViewModel::class)
    abstract fun ChangeSpaceListViewModel(viewModel: ChangeSpaceListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(ConnectWifiViewModel::class)
    abstract fun ConnectWifiViewModel(viewModel: ConnectWifiViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DeviceErrorViewModel::class)
    abstract fun DeviceErrorViewModel(viewModel: DeviceErrorViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DeviceMissingViewModel::class)
    abstract fun DeviceMissingViewModel(viewModel: DeviceMissingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DeviceReadyViewModel::class)
    abstract fun DeviceReadyViewModel(viewModel: DeviceReadyViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DuoDeviceSettingsViewModel::class)
    abstract fun DuoDeviceSettingsViewModel(viewModel: DuoDeviceSettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DuoPositionViewModel::class)
    abstract fun DuoPositionViewModel(viewModel: DuoPositionViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(DuoTroubleshootingViewModel::class)
    abstract fun DuoTroubleshootingViewModel(viewModel: DuoTroubleshootingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EnableBluetoothViewModel::class)
    abstract fun EnableBluetoothViewModel(viewModel: EnableBluetoothViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EnableLocationViewModel::class)
    abstract fun EnableLocationViewModel(viewModel: EnableLocationViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(EnableWifiViewModel::class)
    abstract fun EnableWifiViewModel(viewModel: EnableWifiViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(HelpViewModel::class)
    abstract fun HelpViewModel(viewModel: HelpViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(InputViewModel::class)
    abstract fun InputViewModel(viewModel: InputViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(LegalViewModel::class)
    abstract fun LegalViewModel(viewModel: LegalViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BLEConnectionLostViewModel::class)
    abstract fun BLEConnectionLostViewModel(viewModel: BLEConnectionLostViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(BLEFilterViewModel::class)
    abstract fun BLEFilterViewModel(viewModel: BLEFilterViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(MasterVolumeListViewModel::class)
    abstract fun MasterVolumeListViewModel(viewModel: MasterVolumeListViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NameInputViewModel::class)
    abstract fun NameInputViewModel(viewModel: NameInputViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NetworkInfoViewModel::class)
    abstract fun NetworkInfoViewModel(viewModel: NetworkInfoViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(NewSpaceViewModel::class)
    abstract fun NewSpaceViewModel(viewModel: NewSpaceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(PrivacyViewModel::class)
    abstract fun PrivacyViewModel(viewModel: PrivacyViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RenameSpaceViewModel::class)
    abstract fun RenameSpaceViewModel(viewModel: RenameSpaceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(RoomToRoomEnabledViewModel::class)
    abstract fun RoomToRoomEnabledViewModel(viewModel: RoomToRoomEnabledViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SaveChangedSpaceViewModel::class)
    abstract fun SaveChangedSpaceViewModel(viewModel: SaveChangedSpaceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SaveChannelViewModel::class)
    abstract fun SaveChannelViewModel(viewModel: SaveChannelViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SaveInputViewModel::class)
    abstract fun SaveInputViewModel(viewModel: SaveInputViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SaveSpaceViewModel::class)
    abstract fun SaveSpaceViewModel(viewModel: SaveSpaceViewModel): ViewModel

    /**
     * SelectDesiredWebSocketIPViewModel comes from the poweruser package rather than ui.home, yet
     * it joins the same map. One lookup therefore serves both groups of screens.
     */
    @Binds
    @IntoMap
    @ViewModelKey(SelectDesiredWebSocketIPViewModel::class)
    abstract fun SelectDesiredWebSocketIPViewModel(viewModel: SelectDesiredWebSocketIPViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SelectDeviceViewModel::class)
    abstract fun SelectDeviceViewModel(viewModel: SelectDeviceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SelectInputViewModel::class)
    abstract fun SelectInputViewModel(viewModel: SelectInputViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SelectSpaceViewModel::class)
    abstract fun SelectSpaceViewModel(viewModel: SelectSpaceViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SelectWifiViewModel::class)
    abstract fun SelectWifiViewModel(viewModel: SelectWifiViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SettingsViewModel::class)
    abstract fun SettingsViewModel(viewModel: SettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SkipUpdateViewModel::class)
    abstract fun SkipUpdateViewModel(viewModel: SkipUpdateViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SpaceSettingsViewModel::class)
    abstract fun SpaceSettingsViewModel(viewModel: SpaceSettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SpaceSourcesViewModel::class)
    abstract fun SpaceSourcesViewModel(viewModel: SpaceSourcesViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(SpotifyViewModel::class)
    abstract fun SpotifyViewModel(viewModel: SpotifyViewModel): ViewModel

    /**
     * The map's contents are fixed when the component is generated. No entry can be added or
     * removed at runtime, so a ViewModel left out of this list cannot be obtained through the map.
     */
    @Binds
    @IntoMap
    @ViewModelKey(StagingViewModel::class)
    abstract fun StagingViewModel(viewModel: StagingViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UpdateProgressViewModel::class)
    abstract fun UpdateProgressViewModel(viewModel: UpdateProgressViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(UpdateViewModel::class)
    abstract fun UpdateViewModel(viewModel: UpdateViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WedgeDeviceSettingsViewModel::class)
    abstract fun WedgeDeviceSettingsViewModel(viewModel: WedgeDeviceSettingsViewModel): ViewModel

    @Binds
    @IntoMap
    @ViewModelKey(WifiCredentialsViewModel::class)
    abstract fun WifiCredentialsViewModel(viewModel: WifiCredentialsViewModel): ViewModel
}
