package com.priririx.liberty.ui.home.spacesettings

import com.priririx.liberty.AppHost
import com.priririx.liberty.R
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.bardevicesettings.BarDeviceSettingsFragment
import com.priririx.liberty.ui.home.changespacelist.ChangeSpaceListFragment
import com.priririx.liberty.ui.home.legal.BluetoothPairingFragment
import com.priririx.liberty.ui.home.renamespace.RenameSpaceFragment
import com.priririx.liberty.ui.home.settings.Screen
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.speaker.Speaker
import standin.speaker.pairPhone

@RunWith(RobolectricTestRunner::class)
class SpaceSettingsTest {

    private val speaker = Speaker()

    @Before
    fun startSpeaker() { speaker.start() }

    @After
    fun stopSpeaker() = speaker.stop()

    /**
     * Throws if the node is not in the speaker's home.
     */
    private fun spaceOf(nodeId: String) = speaker.home.node(nodeId)!!.spaceName

    @Test
    fun spaceSettingsListsRenamesPairsAndAdds() = with(Screen.settings()) {
        clickText("Living Room")
        waitFor { current is SpaceSettingsFragment && shows("Liberty Bar") && shows("Liberty Bass") }
        AppHost.runFor(2) // the user looks at the space for a moment
        clickText("Liberty Bar")
        waitFor { current is BarDeviceSettingsFragment }
        activity.onBackPressed()
        waitFor { current is SpaceSettingsFragment }

        // a phone pairs while the space is discoverable, then is disconnected
        click(R.id.fragment_space_settings_pair_bluetooth_device)
        waitFor { current is BluetoothPairingFragment }
        // The pairing is done through the speaker and must succeed.
        assertTrue(speaker.pairPhone("a1b2c3d4-0001", "Pixel", "AA:BB:CC:DD:EE:FF"))
        waitFor { current is SpaceSettingsFragment && shows("Pixel") }
        AppHost.runFor(2) // the answers to the space's pairing queries arrive while the screen has its view
        click(R.id.fragment_space_settings_connected_device)
        // Clicking the connected device disconnects it, so its name leaves the screen.
        waitFor { !shows("Pixel") }
        AppHost.runFor(2)

        // renaming: a default name, then a new one typed as users do (a pause, done on the empty field first), then a
        // typed name that another space has
        click(R.id.fragment_space_settings_space_value)
        waitFor { current is ChangeSpaceListFragment && shows("Den") }
        clickText("Den")
        // The new name is checked on the speaker as well as on screen.
        waitFor(15) { current is ChangeSpaceListFragment && spaceOf("a1b2c3d4-0001") == "Den" && shows("Den") }
        click(R.id.fragment_change_space_list_button)
        waitFor { current is RenameSpaceFragment }
        AppHost.runFor(1)
        // An empty name must show the error and keep the rename screen open.
        type(R.id.fragment_rename_space_input, "")
        assertTrue(shows("Space names can't be empty"))
        type(R.id.fragment_rename_space_input, "Reading Nook")
        // This rename is checked on node a1b2c3d4-0002, not on a1b2c3d4-0001.
        waitFor(15) { current is ChangeSpaceListFragment && spaceOf("a1b2c3d4-0002") == "Reading Nook" && shows("Reading Nook") }
        click(R.id.fragment_change_space_list_button)
        // the popped SaveChangedSpace is gone only once its slide-out ends
        waitFor { current is RenameSpaceFragment && !activity.router.isShowingFragment(HomeContract.TAG_SAVE_CHANGED_SPACE) }
        // "Kitchen" already belongs to another space, so an OK dialog is expected instead of a
        // save.
        type(R.id.fragment_rename_space_input, "Kitchen")
        waitFor(15) { dialog(HomeContract.TAG_OK_DIALOG) != null }
        answer(HomeContract.TAG_OK_DIALOG, true)
        // After OK, the dialog closes and the rename screen stays.
        waitFor { dialog(HomeContract.TAG_OK_DIALOG) == null && current is RenameSpaceFragment }
        activity.onBackPressed()
        waitFor { current is ChangeSpaceListFragment }
        activity.onBackPressed()
        waitFor { current is SpaceSettingsFragment }

        click(R.id.fragment_space_settings_add_product)
        // Select Device is checked by its tag, not as the current fragment.
        waitFor { activity.router.isShowingFragment(HomeContract.TAG_SELECT_DEVICE) }
    }
}
