/*
 * Gathers the string tags for the home screen's dialogs and fragments together with the navigation
 * interface that opens and closes them. The tags sit in a companion object, and the nested Router
 * interface declares one call per screen. Most calls take a node id, a space or a space name, and
 * flags such as forOOBE or isRightDuo. Several take the launching Fragment as a target. A few are
 * suspend functions that must run inside a coroutine, and three remove calls pair with the
 * Bluetooth, location and Wi-Fi enable prompts.
 */
package com.priririx.liberty.ui.home

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import com.priririx.liberty.models.ReleaseNotes
import com.priririx.liberty.models.Space
import com.priririx.liberty.models.SpaceName

class HomeContract {
	companion object {
		@JvmStatic val TAG_OK_DIALOG = "TAG_OK_DIALOG"
		@JvmStatic val TAG_CONFIRMATION_DIALOG = "TAG_CONFIRMATION_DIALOG"
		@JvmStatic val TAG_ADD_DEVICE = "TAG_ADD_DEVICE"
		@JvmStatic val TAG_ABOUT_ANALYTICS = "TAG_ABOUT_ANALYTICS"
		@JvmStatic val TAG_BAR_DEVICE_SETTINGS = "TAG_BAR_DEVICE_SETTINGS"
		@JvmStatic val TAG_BASS_DEVICE_SETTINGS = "TAG_BAR_DEVICE_SETTINGS"
		@JvmStatic val TAG_WEDGE_DEVICE_SETTINGS = "TAG_WEDGE_DEVICE_SETTINGS"
		@JvmStatic val TAG_DUO_DEVICE_SETTINGS = "TAG_DUO_DEVICE_SETTINGS"
		@JvmStatic val TAG_AUDIO_DEVICE_SETTINGS = "TAG_AUDIO_DEVICE_SETTINGS"
		@JvmStatic val TAG_BAR_IR_PREP = "TAG_BAR_IR_PREP"
		@JvmStatic val TAG_BAR_IR_LEARNING = "TAG_BAR_IR_LEARNING"
		@JvmStatic val TAG_BAR_IR_LEARNING_TIMEOUT = "TAG_BAR_IR_LEARNING_TIMEOUT"
		@JvmStatic val TAG_BAR_IR_CONNECT_TV = "TAG_BAR_IR_CONNECT_TV"
		@JvmStatic val TAG_BAR_IR_TURN_ON_TV = "TAG_BAR_IR_TURN_ON_TV"
		@JvmStatic val TAG_BAR_IR_FORGET = "TAG_BAR_IR_FORGET"
		@JvmStatic val TAG_IR_LEARNING_LATER_DIALOG = "TAG_IR_LEARNING_LATER_DIALOG"
		@JvmStatic val TAG_BLUETOOTH_PAIRING = "TAG_BLUETOOTH_PAIRING"
		@JvmStatic val TAG_BLE_FILTER = "TAG_BLE_FILTER"
		@JvmStatic val TAG_BLE_CONNECTION_LOST = "TAG_BLE_CONNECTION_LOST"
		@JvmStatic val TAG_CHANGE_SPACE_LIST = "TAG_CHANGE_SPACE_LIST"
		@JvmStatic val TAG_DEVICE_READY = "TAG_DEVICE_READY"
		@JvmStatic val TAG_DEVICE_ERROR = "TAG_DEVICE_ERROR"
		@JvmStatic val TAG_DEVICE_MISSING = "TAG_DEVICE_MISSING"
		@JvmStatic val TAG_ENABLE_BLE = "TAG_ENABLE_BLE"
		@JvmStatic val TAG_ENABLE_LOCATION = "TAG_ENABLE_LOCATION"
		@JvmStatic val TAG_ENABLE_WIFI = "TAG_ENABLE_WIFI"
		@JvmStatic val TAG_NAME_INPUT = "TAG_NAME_INPUT"
		@JvmStatic val TAG_SELECT_INPUT = "TAG_SELECT_INPUT"
		@JvmStatic val TAG_INPUT = "TAG_INPUT"
		@JvmStatic val TAG_NETWORK_INFO = "TAG_NETWORK_INFO"
		@JvmStatic val TAG_HELP = "TAG_HELP"
		@JvmStatic val TAG_LEGAL = "TAG_LEGAL"
		@JvmStatic val TAG_MASTER_VOLUME_LIST = "TAG_MASTER_VOLUME_LIST"
		@JvmStatic val TAG_NEW_SPACE = "TAG_NEW_SPACE"
		@JvmStatic val TAG_PRIVACY = "TAG_PRIVACY"
		@JvmStatic val TAG_RENAME_SPACE = "TAG_RENAME_SPACE"
		@JvmStatic val TAG_ROOM_TO_ROOM = "TAG_ROOM_TO_ROOM"
		@JvmStatic val TAG_SAVE_CHANNEL = "TAG_SAVE_CHANNEL"
		@JvmStatic val TAG_SELECT_DEVICE = "TAG_SELECT_DEVICE"
		@JvmStatic val TAG_SAVE_INPUT = "TAG_SAVE_INPUT"
		@JvmStatic val TAG_SAVE_SPACE = "TAG_SAVE_SPACE"
		@JvmStatic val TAG_SAVE_CHANGED_SPACE = "TAG_SAVE_CHANGED_SPACE"
		@JvmStatic val TAG_DUO_POSITION = "TAG_DUO_POSITION"
		@JvmStatic val TAG_SELECT_SPACE = "TAG_SELECT_SPACE"
		@JvmStatic val TAG_SELECT_WIFI = "TAG_SELECT_WIFI"
		@JvmStatic val TAG_WIFI_CREDENTIALS = "TAG_WIFI_CREDENTIALS"
		@JvmStatic val TAG_CONNECT_WIFI = "TAG_CONNECT_WIFI"
		@JvmStatic val TAG_SELECT_DESIRED_WEB_SOCKET_IP = "TAG_SELECT_DESIRED_WEB_SOCKET_IP"
		@JvmStatic val TAG_SETTINGS = "TAG_SETTINGS"
		@JvmStatic val TAG_SKIP_UPDATE = "TAG_SKIP_UPDATE"
		@JvmStatic val TAG_SPACE_SOURCES = "TAG_SPACE_SOURCES"
		@JvmStatic val TAG_SPACE_SETTINGS = "TAG_SPACE_SETTINGS"
		@JvmStatic val TAG_SPACE_ASSIGNMENT_ERROR_DIALOG =
			"TAG_SPACE_ASSIGNMENT_ERROR_DIALOG"
		@JvmStatic val TAG_SPOTIFY = "TAG_SPOTIFY"
		@JvmStatic val TAG_STAGING = "TAG_STAGING"
		@JvmStatic val TAG_DUO_TROUBLESHOOTING = "TAG_DUO_TROUBLESHOOTING"
		@JvmStatic val TAG_UPDATE = "TAG_UPDATE"
		@JvmStatic val TAG_UPDATE_PROGRESS = "TAG_UPDATE_PROGRESS"
		@JvmStatic val TAG_UPDATE_DIALOG = "TAG_UPDATE_DIALOG"
	}
	
	/**
	 * The supertype is written fully qualified because, inside this body, the simple name Router
	 * refers to this nested interface itself.
	 */
	interface Router : com.priririx.liberty.routers.Router {
		fun exitFromOOBE()
		fun showAboutAnalyticsFragment()
		/**
		 * The default for isRightDuo lives here. An overriding implementation may not restate
		 * default values, so a caller that omits the flag always gets false from this declaration.
		 */
		fun showAddDeviceFragment(
			target: Fragment,
			type: String,
			spaceName: SpaceName,
			isRightDuo: Boolean = false
		)
		fun showBarDeviceSettingsFragment(nodeId: String)
		fun showBassDeviceSettingsFragment(nodeId: String)
		fun showWedgeDeviceSettingsFragment(nodeId: String)
		fun showAudioDeviceSettingsFragment(nodeId: String)
		
		fun showDuoDeviceSettingsFragment(nodeId: String)
		fun showBarIRPrepFragment(forOOBE: Boolean, nodeId: String)
		fun showBarIRLearningFragment(forOOBE: Boolean, nodeId: String)
		fun showBarIRLearningTimeoutFragment(forOOBE: Boolean, nodeId: String)
		fun showBarIRConnectTVFragment(forOOBE: Boolean, nodeId: String)
		fun showBarIRTurnOnTVFragment(forOOBE: Boolean, nodeId: String)
		fun showBarIRForgetFragment(nodeId: String)
		fun showBLEFilterFragment()
		fun showBluetoothPairingFragment(spaceName: SpaceName)
		fun showBLEConnectionLostFragment()
		fun showNameInputFragment(
			forOOBE: Boolean,
			nodeId: String,
			inputName: String,
			imageValue: String,
			forAnalog: Boolean
		)
		fun showSelectInputFragment(forOOBE: Boolean, nodeId: String, forAnalog: Boolean)
		fun showMasterVolumeListFragment(tileId: String, space: Space)
		fun showChangeSpaceListFragment(space: Space)
		fun showInputFragment(nodeId: String)
		fun showNetworkInfoFragment(nodeId: String)
		/**
		 * The annotations let Android lint reject arguments that are not string or drawable
		 * resource ids respectively. At runtime both are plain Int values.
		 */
		fun showDeviceErrorFragment(target: Fragment, @StringRes message: Int, @DrawableRes image: Int)
		fun showDeviceMissingFragment()
		fun showDeviceReadyFragment(nodeId: String)
		fun showEnableBluetoothFragment()
		fun showEnableLocationFragment(requireLocation: Boolean)
		fun showEnableWifiFragment()
		/**
		 * These are the counterparts of the three enable prompts above. They take no arguments, so
		 * the implementation alone decides which instance to remove.
		 */
		fun removeEnableLocationFragment()
		fun removeEnableBluetoothFragment()
		fun removeEnableWifiFragment()
		fun showHelpFragment()
		fun showLegalFragment()
		/**
		 * numberOfDuos is a plain Int with no range enforced here. It travels alongside type in
		 * the same way in showSelectSpaceFragment.
		 */
		fun showNewSpaceFragment(target: Fragment, type: String, numberOfDuos: Int)
		/**
		 * This is a suspend function, like the update calls below, so it can only be called from a
		 * coroutine or another suspend function.
		 */
		suspend fun showSelectDeviceFragment()
		fun showSaveChannelFragment(target: Fragment, nodeId: String, isRightDuo: Boolean)
		fun showSaveInputFragment(
			target: Fragment,
			forOOBE: Boolean,
			nodeId: String,
			inputName: String,
			imageValue: String,
			forAnalog: Boolean
		)
		/**
		 * withAnimation defaults to false in the same way that isRightDuo does in
		 * showAddDeviceFragment. Every other argument must be supplied.
		 */
		fun showSaveSpaceFragment(
			targetFragment: Fragment,
			nodeId: String,
			spaceName: SpaceName,
			type: String,
			isRightDuo: Boolean,
			withAnimation: Boolean = false
		)
		fun showSaveChangedSpaceFragment(fragment: Fragment, space: Space, spaceName: SpaceName)
		fun showStagingFragment()
		fun showDuoTroubleShooting(title: String)
		fun showSpotifyFragment()
		fun showPrivacyFragment()
		fun showRenameSpaceFragment(space: Space)
		fun showRoomToRoomEnabledFragment()
		fun showSelectSpaceFragment(type: String, numberOfDuos: Int)
		fun showSelectWifiFragment(
			target: Fragment,
			spaceName: SpaceName,
			type: String,
			macAddress: String,
			isRightDuo: Boolean
		)
		/**
		 * nodeId and ssid are nullable here, unlike in most other calls, so callers may pass null
		 * for either one. macAddress is still required.
		 */
		fun showWifiCredentialsFragment(
			target: Fragment,
			nodeId: String?,
			macAddress: String,
			ssid: String?,
			spaceName: SpaceName,
			type: String,
			isRightDuo: Boolean
		)
		/**
		 * Takes the same arguments as the credentials call, but ssid is non-null and a password is
		 * added. A caller holding a nullable ssid must therefore resolve it before reaching this
		 * step.
		 */
		fun showConnectWifiFragment(
			target: Fragment, nodeId: String?,
			macAddress: String,
			ssid: String,
			password: String,
			spaceName: SpaceName,
			type: String,
			isRightDuo: Boolean
		)
		fun showSelectDesiredWebSocketIPFragment()
		
		/**
		 * The result is nullable, so callers must handle the case where nothing is returned. The
		 * tag is a plain String, the same type as the constants in the companion object.
		 */
		fun getFragment(tag:String): Fragment?
		
		fun showSettingsFragment(target: Fragment)
		/**
		 * The two overloads differ only in the type of their second parameter. The compiler picks
		 * one by whether a ReleaseNotes object or a version String is passed, and both suspend.
		 */
		suspend fun showUpdateFragment(fromOOBE: Boolean, releaseNotes: ReleaseNotes)
		suspend fun showUpdateFragment(fromOOBE: Boolean, version: String)
		fun showSkipUpdateFragment()
		/**
		 * version is nullable here, while the String overload of showUpdateFragment requires a
		 * value. A null version can therefore reach this call but not that one.
		 */
		suspend fun showUpdateProgressFragment(version: String?, forOOBE: Boolean)
		fun showSpaceSourcesFragment(target: Fragment, forOOBE: Boolean, space: Space)
		/**
		 * Like the other calls that take a target, this passes the launching Fragment along with
		 * the space name that the position screen works on.
		 */
		fun showDuoPositionFragment(target: Fragment, spaceName: SpaceName)
		fun showSpaceSettingsFragment(space: Space)
		
	}
}
