/*
 * Turns each navigation request of the home screen contract into a fragment transaction. It builds
 * the target fragment from its constructor or its newInstance factory, using the caller's
 * arguments, and hands it to the tag-based helpers inherited from AbstractRouter. Nearly every
 * show method logs the call, returns early when a fragment with its tag is already present, and
 * then either replaces the container's fragment or adds one over it, with four animator resources
 * for the transition. The remove methods and exitFromOOBE clear the back stack by the same tags
 * the show methods assign, so each tag constant must stay identical between its show and remove
 * paths. The three suspend methods switch to the main dispatcher before touching fragments, and a
 * back stack listener re-runs action bar setup for whichever HomeFragment ends up on top.
 */
package com.priririx.liberty.ui.home

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.annotation.IdRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.priririx.liberty.R
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.ReleaseNotes
import com.priririx.liberty.models.Space
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.routers.AbstractRouter
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_ABOUT_ANALYTICS
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_ADD_DEVICE
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_AUDIO_DEVICE_SETTINGS
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_BAR_DEVICE_SETTINGS
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_BAR_IR_CONNECT_TV
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_BAR_IR_FORGET
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_BAR_IR_LEARNING
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_BAR_IR_LEARNING_TIMEOUT
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_BAR_IR_PREP
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_BAR_IR_TURN_ON_TV
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_BASS_DEVICE_SETTINGS
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_BLE_CONNECTION_LOST
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_BLE_FILTER
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_BLUETOOTH_PAIRING
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_CHANGE_SPACE_LIST
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_CONNECT_WIFI
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_DEVICE_ERROR
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_DEVICE_MISSING
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_DEVICE_READY
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_DUO_DEVICE_SETTINGS
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_DUO_POSITION
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_DUO_TROUBLESHOOTING
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_ENABLE_BLE
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_ENABLE_LOCATION
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_ENABLE_WIFI
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_HELP
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_INPUT
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_LEGAL
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_MASTER_VOLUME_LIST
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_NAME_INPUT
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_NETWORK_INFO
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_NEW_SPACE
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_PRIVACY
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_RENAME_SPACE
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_ROOM_TO_ROOM
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_SAVE_CHANGED_SPACE
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_SAVE_CHANNEL
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_SAVE_INPUT
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_SAVE_SPACE
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_SELECT_DESIRED_WEB_SOCKET_IP
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_SELECT_DEVICE
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_SELECT_INPUT
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_SELECT_SPACE
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_SELECT_WIFI
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_SETTINGS
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_SKIP_UPDATE
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_SPACE_SETTINGS
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_SPACE_SOURCES
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_SPOTIFY
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_STAGING
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_UPDATE
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_UPDATE_PROGRESS
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_WEDGE_DEVICE_SETTINGS
import com.priririx.liberty.ui.home.HomeContract.Companion.TAG_WIFI_CREDENTIALS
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
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.withContext

/**
 * Built with the activity's FragmentManager and the id of the container view that fragments go
 * into. Only context.applicationContext is passed up to AbstractRouter, and the Context given here
 * is a plain constructor parameter, not a property, so this class keeps no reference to it (for
 * example, to an Activity) after construction.
 */
class HomeRouter @Inject constructor(
    supportFragmentManager: FragmentManager,
    @IdRes contentRes: Int,
    logger: Logger,
    context: Context
) : AbstractRouter(
    supportFragmentManager,
    contentRes,
    logger,
    context.applicationContext
), HomeContract.Router {

    /**
     * The listener is registered once, when the router is created, and runs on every back stack
     * change, pops as well as commits. The safe cast makes it a no-op when the current fragment is
     * null or is not a HomeFragment, so other fragment types can sit in the container without
     * breaking this hook.
     */
    init {
        // whenever the back stack changes, let the current home fragment set up the action bar again
        supportFragmentManager.addOnBackStackChangedListener {
            (getCurrentFragment() as? HomeFragment)?.setUpActionBar()
        }
    }

    /**
     * TAG_SELECT_DEVICE is the tag showSelectDeviceFragment adds its fragment under, so the stack
     * is cleared by reference to the point where that screen entered it during OOBE.
     */
    override fun exitFromOOBE() {
        // this should clear out everything that was done in OOBE
        clearBackStack(TAG_SELECT_DEVICE)
    }

    /**
     * Counterpart of showEnableBluetoothFragment, which adds its overlay under TAG_ENABLE_BLE.
     * Clearing by that same tag is what targets the overlay, so renaming the tag on one side only
     * would leave the overlay in place.
     */
    override fun removeEnableBluetoothFragment() {
        logMessage("removeEnableBluetoothFragment()")
        clearBackStack(TAG_ENABLE_BLE)
    }

    /**
     * Pairs with showEnableLocationFragment, which adds under TAG_ENABLE_LOCATION; the two methods
     * must keep using the same constant.
     */
    override fun removeEnableLocationFragment() {
        logMessage("removeEnableLocationFragment()")
        clearBackStack(TAG_ENABLE_LOCATION)
    }

    /**
     * Pairs with showEnableWifiFragment, which adds under TAG_ENABLE_WIFI; the two methods must
     * keep using the same constant.
     */
    override fun removeEnableWifiFragment() {
        logMessage("removeEnableWifiFragment()")
        clearBackStack(TAG_ENABLE_WIFI)
    }

    /**
     * No arguments are needed, so the fragment is built with its plain constructor instead of a
     * newInstance factory.
     */
    override fun showAboutAnalyticsFragment() {
        logMessage("showAboutAnalyticsFragment()")
        // The tag check is what makes repeated calls harmless: a second call while the screen is
        // present logs and returns without starting another transaction.
        if (hasFragmentWithTag(TAG_ABOUT_ANALYTICS)) return
        replaceFragment(
            AboutAnalyticsFragment(), TAG_ABOUT_ANALYTICS,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * The calling fragment, device type, space name and isRightDuo flag are all forwarded
     * unchanged to AddDeviceFragment.newInstance, which is the only place they are used here.
     */
    override fun showAddDeviceFragment(
        target: Fragment,
        type: String,
        spaceName: SpaceName,
        isRightDuo: Boolean
    ) {
        // Logs every argument, including the target fragment's toString, so the flow can be traced
        // from the log alone.
        logMessage("showAddDeviceFragment(target = $target, type = $type, spaceName = $spaceName, isRightDuo = $isRightDuo)")
        if (hasFragmentWithTag(TAG_ADD_DEVICE)) return
        replaceFragment(
            AddDeviceFragment.newInstance(target, type, spaceName, isRightDuo), TAG_ADD_DEVICE,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * One of several per-device settings screens (audio, bar, bass, duo, wedge). Each takes only
     * the nodeId and uses its own tag, so settings screens for different device kinds do not block
     * one another's guards.
     */
    override fun showAudioDeviceSettingsFragment(nodeId: String) {
        logMessage("showAudioDeviceSettingsFragment(nodeId: $nodeId)")
        if (hasFragmentWithTag(TAG_AUDIO_DEVICE_SETTINGS)) return
        replaceFragment(
            AudioDeviceSettingsFragment.newInstance(nodeId), TAG_AUDIO_DEVICE_SETTINGS,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Uses fade in/out in all four slots, both forward and on back, unlike the sliding screens
     * around it; it is still a replace, not an overlay.
     */
    override fun showBLEConnectionLostFragment() {
        logMessage("showBLEConnectionLostFragment()")
        if (hasFragmentWithTag(TAG_BLE_CONNECTION_LOST)) return
        replaceFragment(
            BLEConnectionLostFragment(), TAG_BLE_CONNECTION_LOST,
            R.animator.fragment_fade_in,
            R.animator.fragment_fade_out,
            R.animator.fragment_fade_in,
            R.animator.fragment_fade_out
        )
    }

    /**
     * Plain constructor, standard slide pair, and the usual guard on TAG_BLE_FILTER.
     */
    override fun showBLEFilterFragment() {
        logMessage("showBLEFilterFragment()")
        if (hasFragmentWithTag(TAG_BLE_FILTER)) return
        replaceFragment(
            BLEFilterFragment(), TAG_BLE_FILTER,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Same shape as the other device settings methods, keyed by nodeId and guarded on
     * TAG_BAR_DEVICE_SETTINGS.
     */
    override fun showBarDeviceSettingsFragment(nodeId: String) {
        logMessage("showBarDeviceSettingsFragment(nodeId: $nodeId)")
        if (hasFragmentWithTag(TAG_BAR_DEVICE_SETTINGS)) return
        replaceFragment(
            BarDeviceSettingsFragment.newInstance(nodeId), TAG_BAR_DEVICE_SETTINGS,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * The BarIR methods (connect TV, learning, learning timeout, prep, turn on TV) all take
     * forOOBE and nodeId and forward both to newInstance. Each has a distinct tag, so moving from
     * one step to the next is never blocked by the previous step's guard.
     */
    override fun showBarIRConnectTVFragment(forOOBE: Boolean, nodeId: String) {
        logMessage("showBarIRConnectTVFragment(forOOBE: $forOOBE, nodeId: $nodeId)")
        if (hasFragmentWithTag(TAG_BAR_IR_CONNECT_TV)) return
        replaceFragment(
            BarIRConnectTVFragment.newInstance(forOOBE, nodeId), TAG_BAR_IR_CONNECT_TV,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Unlike the other BarIR steps, this one takes no forOOBE flag; only the nodeId reaches
     * BarIRForgetFragment.
     */
    override fun showBarIRForgetFragment(nodeId: String) {
        logMessage("showBarIRForgetFragment(nodeId: $nodeId)")
        if (hasFragmentWithTag(TAG_BAR_IR_FORGET)) return
        replaceFragment(
            BarIRForgetFragment.newInstance(nodeId), TAG_BAR_IR_FORGET,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Guarded on TAG_BAR_IR_LEARNING. A later call for TAG_BAR_IR_LEARNING_TIMEOUT is a separate
     * tag and therefore still goes through.
     */
    override fun showBarIRLearningFragment(forOOBE: Boolean, nodeId: String) {
        logMessage("showBarIRLearningFragment(forOOBE: $forOOBE, nodeId: $nodeId)")
        if (hasFragmentWithTag(TAG_BAR_IR_LEARNING)) return
        replaceFragment(
            BarIRLearningFragment.newInstance(forOOBE, nodeId), TAG_BAR_IR_LEARNING,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Forwards forOOBE and nodeId exactly as the learning step received them, so the timeout
     * screen sees the same flow context.
     */
    override fun showBarIRLearningTimeoutFragment(forOOBE: Boolean, nodeId: String) {
        logMessage("showBarIRLearningTimeoutFragment(forOOBE: $forOOBE, nodeId: $nodeId)")
        if (hasFragmentWithTag(TAG_BAR_IR_LEARNING_TIMEOUT)) return
        replaceFragment(
            BarIRLearningTimeoutFragment.newInstance(forOOBE, nodeId), TAG_BAR_IR_LEARNING_TIMEOUT,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Same forwarding as the other BarIR steps, with its own TAG_BAR_IR_PREP guard.
     */
    override fun showBarIRPrepFragment(forOOBE: Boolean, nodeId: String) {
        logMessage("showBarIRPrepFragment(forOOBE: $forOOBE, nodeId: $nodeId)")
        if (hasFragmentWithTag(TAG_BAR_IR_PREP)) return
        replaceFragment(
            BarIRPrepFragment.newInstance(forOOBE, nodeId), TAG_BAR_IR_PREP,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Same forwarding as the other BarIR steps, with its own TAG_BAR_IR_TURN_ON_TV guard.
     */
    override fun showBarIRTurnOnTVFragment(forOOBE: Boolean, nodeId: String) {
        logMessage("showBarIRTurnOnTVFragment(forOOBE: $forOOBE, nodeId: $nodeId)")
        if (hasFragmentWithTag(TAG_BAR_IR_TURN_ON_TV)) return
        replaceFragment(
            BarIRTurnOnTVFragment.newInstance(forOOBE, nodeId), TAG_BAR_IR_TURN_ON_TV,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Per-device settings for the bass node, keyed by nodeId only.
     */
    override fun showBassDeviceSettingsFragment(nodeId: String) {
        logMessage("showBassDeviceSettingsFragment(nodeId: $nodeId)")
        if (hasFragmentWithTag(TAG_BASS_DEVICE_SETTINGS)) return
        replaceFragment(
            BassDeviceSettingsFragment.newInstance(nodeId), TAG_BASS_DEVICE_SETTINGS,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * The fragment class is imported from the legal package, but its tag is TAG_BLUETOOTH_PAIRING.
     * Only the SpaceName is handed to it.
     */
    override fun showBluetoothPairingFragment(spaceName: SpaceName) {
        logMessage("showBluetoothPairingFragment(spaceName: $spaceName)")
        if (hasFragmentWithTag(TAG_BLUETOOTH_PAIRING)) return
        replaceFragment(
            BluetoothPairingFragment.newInstance(spaceName), TAG_BLUETOOTH_PAIRING,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )

    }

    /**
     * Receives the whole Space object rather than just its name, and passes it unchanged to
     * newInstance.
     */
    override fun showChangeSpaceListFragment(space: Space) {
        logMessage("showChangeSpaceListFragment(space: $space)")
        if (hasFragmentWithTag(TAG_CHANGE_SPACE_LIST)) return
        replaceFragment(
            ChangeSpaceListFragment.newInstance(space), TAG_CHANGE_SPACE_LIST,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * nodeId is nullable here, and the null is passed straight through to
     * ConnectWifiFragment.newInstance without any check in this method.
     */
    override fun showConnectWifiFragment(
        target: Fragment,
        nodeId: String?,
        macAddress: String,
        ssid: String,
        password: String,
        spaceName: SpaceName,
        type: String,
        isRightDuo: Boolean
    ) {
        // The password is printed as a fixed mask in the log line while ssid and macAddress appear
        // as given; the real password still goes to newInstance below.
        logMessage("showConnectWifiFragment(target = $target, nodeId = $nodeId, macAddress = $macAddress, ssid = $ssid, password = ****, spaceName = $spaceName, type = $type, isRightDuo = $isRightDuo)")
        if (hasFragmentWithTag(TAG_CONNECT_WIFI)) return
        replaceFragment(
            ConnectWifiFragment.newInstance(
                target,
                nodeId,
                macAddress,
                ssid,
                password,
                spaceName,
                type,
                isRightDuo
            ), TAG_CONNECT_WIFI,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * message and image are resource ids (string and drawable), not literal text or bitmaps, and
     * are forwarded as plain Ints to DeviceErrorFragment.newInstance.
     */
    override fun showDeviceErrorFragment(
        target: Fragment,
        @StringRes message: Int,
        @DrawableRes image: Int
    ) {
        logMessage("showDeviceErrorFragment(target = $target, message = $message, image = $image)")
        // This is the one show method here with no hasFragmentWithTag check, so every call reaches
        // replaceFragment, even while a TAG_DEVICE_ERROR fragment is already present.
        replaceFragment(
            DeviceErrorFragment.newInstance(target, message, image), TAG_DEVICE_ERROR,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * No arguments; guarded on TAG_DEVICE_MISSING and shown with the standard slide pair.
     */
    override fun showDeviceMissingFragment() {
        logMessage("showDeviceMissingFragment()")
        if (hasFragmentWithTag(TAG_DEVICE_MISSING)) return
        replaceFragment(
            DeviceMissingFragment(), TAG_DEVICE_MISSING,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Takes only the nodeId of the device that became ready and passes it to newInstance.
     */
    override fun showDeviceReadyFragment(nodeId: String) {
        logMessage("showDeviceReadyFragment(nodeId = $nodeId)")
        if (hasFragmentWithTag(TAG_DEVICE_READY)) return
        replaceFragment(
            DeviceReadyFragment.newInstance(nodeId), TAG_DEVICE_READY,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Duo settings variant of the per-device settings screens, keyed by nodeId.
     */
    override fun showDuoDeviceSettingsFragment(nodeId: String) {
        logMessage("showDuoDeviceSettingsFragment(nodeId: $nodeId)")
        if (hasFragmentWithTag(TAG_DUO_DEVICE_SETTINGS)) return
        replaceFragment(
            DuoDeviceSettingsFragment.newInstance(nodeId), TAG_DUO_DEVICE_SETTINGS,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Forwards the caller and the SpaceName to DuoPositionFragment.newInstance; no nodeId is
     * involved at this step.
     */
    override fun showDuoPositionFragment(target: Fragment, spaceName: SpaceName) {
        logMessage("showDuoPositionFragment(target = $target, spaceName = $spaceName)")
        if (hasFragmentWithTag(TAG_DUO_POSITION)) return
        replaceFragment(
            DuoPositionFragment.newInstance(target, spaceName), TAG_DUO_POSITION,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * The title string is forwarded as-is to DuoTroubleshootingFragment.newInstance.
     */
    override fun showDuoTroubleShooting(title: String) {
        logMessage("showDuoTroubleShooting(title = $title)")
        if (hasFragmentWithTag(TAG_DUO_TROUBLESHOOTING)) return
        replaceFragment(
            DuoTroubleshootingFragment.newInstance(title), TAG_DUO_TROUBLESHOOTING,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    // added on top of the current fragment instead of replacing it
    override fun showEnableBluetoothFragment() {
        // Unlike the replace-based screens, this slides up from the bottom. Its third animator is
        // fragment_nothing, so the screen underneath gets no special animation when the overlay is
        // popped, and the overlay itself exits downward.
        logMessage("showEnableBluetoothFragment()")
        if (hasFragmentWithTag(TAG_ENABLE_BLE)) return
        addFragment(
            EnableBluetoothFragment(), TAG_ENABLE_BLE,
            R.animator.fragment_enter_from_bottom,
            R.animator.fragment_exit_to_bottom,
            R.animator.fragment_nothing,
            R.animator.fragment_exit_to_bottom
        )
    }

    // added on top of the current fragment instead of replacing it
    override fun showEnableLocationFragment(requireLocation: Boolean) {
        // Same bottom-sheet style animation as the Bluetooth overlay. requireLocation is the only
        // argument and is passed straight to newInstance.
        logMessage("showEnableLocationFragment(requireLocation = $requireLocation)")
        if (hasFragmentWithTag(TAG_ENABLE_LOCATION)) return
        addFragment(
            EnableLocationFragment.newInstance(requireLocation), TAG_ENABLE_LOCATION,
            R.animator.fragment_enter_from_bottom,
            R.animator.fragment_exit_to_bottom,
            R.animator.fragment_nothing,
            R.animator.fragment_exit_to_bottom
        )
    }

    // will be on top of everything
    override fun showEnableWifiFragment() {
        // Added like the other enable overlays but with fades in all four slots instead of the
        // bottom slide.
        logMessage("showEnableWifiFragment()")
        if (hasFragmentWithTag(TAG_ENABLE_WIFI)) return
        addFragment(
            EnableWifiFragment(), TAG_ENABLE_WIFI,
            R.animator.fragment_fade_in,
            R.animator.fragment_fade_out,
            R.animator.fragment_fade_in,
            R.animator.fragment_fade_out
        )
    }

    /**
     * Plain constructor, standard slide pair, guarded on TAG_HELP.
     */
    override fun showHelpFragment() {
        logMessage("showHelpFragment()")
        if (hasFragmentWithTag(TAG_HELP)) return
        replaceFragment(
            HelpFragment(), TAG_HELP,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Takes the nodeId whose input is being shown and forwards it to InputFragment.newInstance.
     */
    override fun showInputFragment(nodeId: String) {
        logMessage("showInputFragment(nodeId = $nodeId)")
        if (hasFragmentWithTag(TAG_INPUT)) return
        replaceFragment(
            InputFragment.newInstance(nodeId), TAG_INPUT,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Plain constructor, standard slide pair, guarded on TAG_LEGAL.
     */
    override fun showLegalFragment() {
        logMessage("showLegalFragment()")
        if (hasFragmentWithTag(TAG_LEGAL)) return
        replaceFragment(
            LegalFragment(), TAG_LEGAL,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Added over the current fragment with the tile id and Space forwarded to newInstance.
     */
    override fun showMasterVolumeListFragment(tileId: String, space: Space) {
        logMessage("showMasterVolumeListFragment(tileId = $tileId, space = $space)")
        if (hasFragmentWithTag(TAG_MASTER_VOLUME_LIST)) return
        // This is the only call here that passes no animator ids, so its transition is whatever
        // addFragment's two-argument form applies.
        addFragment(
            MasterVolumeListFragment.newInstance(tileId, space), TAG_MASTER_VOLUME_LIST
        )
    }

    /**
     * Two strings (inputName, imageValue) and two flags (forOOBE, forAnalog) are forwarded in the
     * same order that NameInputFragment.newInstance takes them; swapping same-typed arguments
     * would still compile.
     */
    override fun showNameInputFragment(
        forOOBE: Boolean,
        nodeId: String,
        inputName: String,
        imageValue: String,
        forAnalog: Boolean
    ) {
        logMessage("showNameInputFragment(forOOBE = $forOOBE, nodeId = $nodeId, inputName = $inputName, imageValue = $imageValue, forAnalog = $forAnalog)")
        if (hasFragmentWithTag(TAG_NAME_INPUT)) return
        replaceFragment(
            NameInputFragment.newInstance(forOOBE, nodeId, inputName, imageValue, forAnalog),
            TAG_NAME_INPUT,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Shows network details for one node, identified by nodeId.
     */
    override fun showNetworkInfoFragment(nodeId: String) {
        logMessage("showNetworkInfoFragment(nodeId = $nodeId)")
        if (hasFragmentWithTag(TAG_NETWORK_INFO)) return
        replaceFragment(
            NetworkInfoFragment.newInstance(nodeId), TAG_NETWORK_INFO,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * numberOfDuos is an Int count forwarded to newInstance together with the caller and type;
     * this method does no range check on it.
     */
    override fun showNewSpaceFragment(target: Fragment, type: String, numberOfDuos: Int) {
        logMessage("showNewSpaceFragment(target = $target, type = $type, numberOfDuos = $numberOfDuos)")
        if (hasFragmentWithTag(TAG_NEW_SPACE)) return
        replaceFragment(
            NewSpaceFragment.newInstance(target, type, numberOfDuos), TAG_NEW_SPACE,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Plain constructor, standard slide pair, guarded on TAG_PRIVACY.
     */
    override fun showPrivacyFragment() {
        logMessage("showPrivacyFragment()")
        if (hasFragmentWithTag(TAG_PRIVACY)) return
        replaceFragment(
            PrivacyFragment(), TAG_PRIVACY,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Receives the full Space, unchanged, so the rename screen has the whole object and not just
     * the current name.
     */
    override fun showRenameSpaceFragment(space: Space) {
        logMessage("showRenameSpaceFragment(space = $space)")
        if (hasFragmentWithTag(TAG_RENAME_SPACE)) return
        replaceFragment(
            RenameSpaceFragment.newInstance(space), TAG_RENAME_SPACE,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Plain constructor, guarded on TAG_ROOM_TO_ROOM.
     */
    override fun showRoomToRoomEnabledFragment() {
        logMessage("showRoomToRoomEnabledFragment()")
        if (hasFragmentWithTag(TAG_ROOM_TO_ROOM)) return
        replaceFragment(
            RoomToRoomEnabledFragment(), TAG_ROOM_TO_ROOM,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Both the Space and a separate SpaceName are forwarded, so the screen receives the existing
     * space and a name as distinct values.
     */
    override fun showSaveChangedSpaceFragment(fragment: Fragment, space: Space, spaceName: SpaceName) {
        logMessage("showSaveChangedSpaceFragment(fragment = $fragment, space = $space, spaceName = $spaceName)")
        if (hasFragmentWithTag(TAG_SAVE_CHANGED_SPACE)) return
        replaceFragment(
            SaveChangedSpaceFragment.newInstance(fragment, space, spaceName), TAG_SAVE_CHANGED_SPACE,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    // no animations except when popped
    override fun showSaveChannelFragment(
        target: Fragment,
        nodeId: String,
        isRightDuo: Boolean
    ) {
        // The caller, nodeId and isRightDuo flag are forwarded to SaveChannelFragment.newInstance,
        // guarded on TAG_SAVE_CHANNEL.
        logMessage("showSaveChannelFragment(target = $target, nodeId = $nodeId, isRightDuo = $isRightDuo)")
        if (hasFragmentWithTag(TAG_SAVE_CHANNEL)) return
        replaceFragment(
            SaveChannelFragment.newInstance(target, nodeId, isRightDuo), TAG_SAVE_CHANNEL,
            R.animator.fragment_nothing,
            R.animator.fragment_nothing,
            R.animator.fragment_nothing,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Same argument set as showNameInputFragment plus the caller as target. Since the two use
     * different tags, the name input and save input screens can both be on the stack at once.
     */
    override fun showSaveInputFragment(
        target: Fragment,
        forOOBE: Boolean,
        nodeId: String,
        inputName: String,
        imageValue: String,
        forAnalog: Boolean
    ) {
        logMessage("showSaveInputFragment(target = $target, forOOBE = $forOOBE, nodeId = $nodeId, inputName = $inputName, imageValue = $imageValue, forAnalog = $forAnalog)")
        if (hasFragmentWithTag(TAG_SAVE_INPUT)) return
        replaceFragment(
            SaveInputFragment.newInstance(
                target,
                forOOBE,
                nodeId,
                inputName,
                imageValue,
                forAnalog
            ), TAG_SAVE_INPUT,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * withAnimation only affects the three forward and back-in slots; the last animator is always
     * fragment_exit_to_right.
     */
    override fun showSaveSpaceFragment(
        targetFragment: Fragment,
        nodeId: String,
        spaceName: SpaceName,
        type: String,
        isRightDuo: Boolean,
        withAnimation: Boolean
    ) {
        // The SpaceName is labelled "space" in this log line, but it is the spaceName parameter.
        logMessage("showSaveSpaceFragment(targetFragment = $targetFragment, nodeId = $nodeId, space = $spaceName, type = $type, isRightDuo = $isRightDuo, withAnimation = $withAnimation)")
        if (hasFragmentWithTag(TAG_SAVE_SPACE)) return
        // Example: withAnimation = false gives nothing, nothing, nothing, exit_to_right, so the
        // screen appears instantly but still slides out when popped. With true, it gets the same
        // four animators as the standard screens.
        replaceFragment(
            SaveSpaceFragment.newInstance(targetFragment, nodeId, spaceName, type, isRightDuo),
            TAG_SAVE_SPACE,
            if (withAnimation) R.animator.fragment_enter_from_right else R.animator.fragment_nothing,
            if (withAnimation) R.animator.fragment_exit_to_left else R.animator.fragment_nothing,
            if (withAnimation) R.animator.fragment_enter_from_left else R.animator.fragment_nothing,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * The fragment comes from the poweruser package, but it is routed like any other home screen,
     * with the standard slide pair.
     */
    override fun showSelectDesiredWebSocketIPFragment() {
        logMessage("showSelectDesiredWebSocketIPFragment( )")
        if (hasFragmentWithTag(TAG_SELECT_DESIRED_WEB_SOCKET_IP)) return
        replaceFragment(
            SelectDesiredWebSocketIPFragment(), TAG_SELECT_DESIRED_WEB_SOCKET_IP,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Callable from any coroutine context. The body is moved onto the main dispatcher because
     * Android's FragmentManager must be used from the main thread.
     */
    override suspend fun showSelectDeviceFragment() {
        // The tag check and the add run together inside this block, on the main thread, like the
        // other fragment work in this file.
        withContext(Main) {
            logMessage("showSelectDeviceFragment()")
            // Inside the withContext lambda a plain return is not allowed, so the guard is written
            // as an if around the add instead of an early return.
            if (!hasFragmentWithTag(TAG_SELECT_DEVICE)) {
                // Added, not replaced, with fades; exitFromOOBE later clears the back stack by
                // this same TAG_SELECT_DEVICE.
                addFragment(
                    SelectDeviceFragment(), TAG_SELECT_DEVICE,
                    R.animator.fragment_fade_in,
                    R.animator.fragment_fade_out,
                    R.animator.fragment_fade_in,
                    R.animator.fragment_fade_out
                )
            }
        }
    }

    /**
     * Forwards forOOBE, nodeId and forAnalog to newInstance; the log labels forAnalog as
     * isForAnalog.
     */
    override fun showSelectInputFragment(forOOBE: Boolean, nodeId: String, forAnalog: Boolean) {
        logMessage("showSelectInputFragment(forOOBE = $forOOBE, nodeId = $nodeId, isForAnalog = $forAnalog)")
        if (hasFragmentWithTag(TAG_SELECT_INPUT)) return
        replaceFragment(
            SelectInputFragment.newInstance(forOOBE, nodeId, forAnalog), TAG_SELECT_INPUT,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Both type and numberOfDuos are passed to newInstance, although only type is written to the
     * log.
     */
    override fun showSelectSpaceFragment(type: String, numberOfDuos: Int) {
        logMessage("showSelectSpaceFragment(type = $type)")
        if (hasFragmentWithTag(TAG_SELECT_SPACE)) return
        replaceFragment(
            SelectSpaceFragment.newInstance(type, numberOfDuos), TAG_SELECT_SPACE,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * macAddress and isRightDuo are forwarded to SelectWifiFragment.newInstance along with the
     * caller, space name and type.
     */
    override fun showSelectWifiFragment(target: Fragment,
                                        spaceName: SpaceName,
                                        type: String,
                                        macAddress: String,
                                        isRightDuo: Boolean) {
        logMessage("showSelectWifiFragment(target = $target, spaceName = $spaceName, type = $type, macAddress = $macAddress)")
        if (hasFragmentWithTag(TAG_SELECT_WIFI)) return
        replaceFragment(
            SelectWifiFragment.newInstance(target, spaceName, type, macAddress, isRightDuo), TAG_SELECT_WIFI,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Settings opens over the current fragment through addFragment rather than replacing it, while
     * still using the sliding animators of the replace-based screens.
     */
    override fun showSettingsFragment(target: Fragment) {
        logMessage("showSettingsFragment(target = $target)")
        if (hasFragmentWithTag(TAG_SETTINGS)) return
        addFragment(
            SettingsFragment.newInstance(target), TAG_SETTINGS,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Added over the current fragment, like Settings, with the sliding animators.
     */
    override fun showSkipUpdateFragment() {
        logMessage("showSkipUpdateFragment()")
        if (hasFragmentWithTag(TAG_SKIP_UPDATE)) return
        addFragment(
            SkipUpdateFragment(), TAG_SKIP_UPDATE,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Receives the whole Space and forwards it to SpaceSettingsFragment.newInstance.
     */
    override fun showSpaceSettingsFragment(space: Space) {
        logMessage("showSpaceSettingsFragment(space = $space)")
        if (hasFragmentWithTag(TAG_SPACE_SETTINGS)) return
        replaceFragment(
            SpaceSettingsFragment.newInstance(space), TAG_SPACE_SETTINGS,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Added rather than replaced, with the caller, the forOOBE flag and the Space forwarded to
     * newInstance.
     */
    override fun showSpaceSourcesFragment(
        target: Fragment,
        forOOBE: Boolean,
        space: Space
    ) {
        logMessage("showSpaceSourcesFragment(target = $target, forOOBE = $forOOBE, space = $space)")
        if (hasFragmentWithTag(TAG_SPACE_SOURCES)) return
        addFragment(
            SpaceSourcesFragment.newInstance(target, forOOBE, space), TAG_SPACE_SOURCES,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Plain constructor, standard slide pair, guarded on TAG_SPOTIFY.
     */
    override fun showSpotifyFragment() {
        logMessage("showSpotifyFragment()")
        if (hasFragmentWithTag(TAG_SPOTIFY)) return
        replaceFragment(
            SpotifyFragment(), TAG_SPOTIFY,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Added over the current fragment with fades in all four slots, the same style as
     * showSelectDeviceFragment.
     */
    override fun showStagingFragment() {
        logMessage("showStagingFragment()")
        if (hasFragmentWithTag(TAG_STAGING)) return
        addFragment(
            StagingFragment(), TAG_STAGING,
            R.animator.fragment_fade_in,
            R.animator.fragment_fade_out,
            R.animator.fragment_fade_in,
            R.animator.fragment_fade_out
        )
    }

    /**
     * Both showUpdateFragment overloads share TAG_UPDATE. Once an update screen built from
     * ReleaseNotes is present, a call to the String-version overload is also skipped, and the
     * reverse holds too.
     */
    override suspend fun showUpdateFragment(fromOOBE: Boolean, releaseNotes: ReleaseNotes) {
        withContext(Main) {
            logMessage("showUpdateFragment(fromOOBE = $fromOOBE, releaseNotes = $releaseNotes)")
            // Same if-wrapped guard as showSelectDeviceFragment, because a bare return is not
            // allowed inside the withContext lambda.
            if (!hasFragmentWithTag(TAG_UPDATE)) {
                replaceFragment(
                    UpdateFragment.newInstance(fromOOBE, releaseNotes), TAG_UPDATE,
                    R.animator.fragment_enter_from_right,
                    R.animator.fragment_exit_to_left,
                    R.animator.fragment_enter_from_left,
                    R.animator.fragment_exit_to_right
                )
            }
        }
    }

    /**
     * Overload that takes a plain version string instead of ReleaseNotes; otherwise identical,
     * including the main-dispatcher switch and the shared tag.
     */
    override suspend fun showUpdateFragment(fromOOBE: Boolean, version: String) {
        withContext(Main) {
            logMessage("showUpdateFragment(fromOOBE = $fromOOBE, version = $version)")
            if (!hasFragmentWithTag(TAG_UPDATE)) {
                replaceFragment(
                    UpdateFragment.newInstance(fromOOBE, version), TAG_UPDATE,
                    R.animator.fragment_enter_from_right,
                    R.animator.fragment_exit_to_left,
                    R.animator.fragment_enter_from_left,
                    R.animator.fragment_exit_to_right
                )
            }
        }
    }

    /**
     * version is nullable and is forwarded to UpdateProgressFragment.newInstance as-is. The
     * argument order here is (version, forOOBE), the reverse of the showUpdateFragment overloads.
     */
    override suspend fun showUpdateProgressFragment(version: String?, forOOBE: Boolean) {
        withContext(Main) {
            logMessage("showUpdateProgressFragment(version = $version, forOOBE = $forOOBE)")
            // Guarded on its own TAG_UPDATE_PROGRESS, so it can be shown while a TAG_UPDATE
            // fragment is still on the stack.
            if (!hasFragmentWithTag(TAG_UPDATE_PROGRESS)) {
                replaceFragment(
                    UpdateProgressFragment.newInstance(version, forOOBE), TAG_UPDATE_PROGRESS,
                    R.animator.fragment_enter_from_right,
                    R.animator.fragment_exit_to_left,
                    R.animator.fragment_enter_from_left,
                    R.animator.fragment_exit_to_right
                )
            }
        }
    }

    /**
     * Wedge variant of the per-device settings screens, keyed by nodeId.
     */
    override fun showWedgeDeviceSettingsFragment(nodeId: String) {
        logMessage("showWedgeDeviceSettingsFragment(nodeId = $nodeId)")
        if (hasFragmentWithTag(TAG_WEDGE_DEVICE_SETTINGS)) return
        replaceFragment(
            WedgeDeviceSettingsFragment.newInstance(nodeId), TAG_WEDGE_DEVICE_SETTINGS,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }

    /**
     * Both nodeId and ssid are nullable here and are passed through unchanged. Unlike
     * showConnectWifiFragment, this method takes no password.
     */
    override fun showWifiCredentialsFragment(
        target: Fragment,
        nodeId: String?,
        macAddress: String,
        ssid: String?,
        spaceName: SpaceName,
        type: String,
        isRightDuo: Boolean
    ) {
        // ssid is written to the log as-is, which prints "null" when no network name was supplied.
        logMessage("showWifiCredentialsFragment(target = $target, nodeId = $nodeId, macAddress = $macAddress, ssid = $ssid, spaceName = $spaceName, type = $type, isRightDuo = $isRightDuo)")
        if (hasFragmentWithTag(TAG_WIFI_CREDENTIALS)) return
        replaceFragment(
            WifiCredentialsFragment.newInstance(
                target,
                nodeId,
                macAddress,
                ssid,
                spaceName,
                type,
                isRightDuo
            ), TAG_WIFI_CREDENTIALS,
            R.animator.fragment_enter_from_right,
            R.animator.fragment_exit_to_left,
            R.animator.fragment_enter_from_left,
            R.animator.fragment_exit_to_right
        )
    }
}
