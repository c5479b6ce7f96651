/*
 * Shows a screen for a given SpaceName whose next button opens the add-device flow for
 * Node.TYPE_ST1, and which closes itself on Bluetooth or add-device results. newInstance stores
 * the space name in the arguments and registers the caller as target fragment under REQUEST_CODE.
 * The view model is fetched in onAttach, before onResume subscribes to its bluetoothRepository.
 * The observer is added on resume and removed on pause, so Bluetooth events are handled only while
 * the fragment is resumed.
 */
package com.priririx.liberty.ui.home.duoposition

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View
import android.widget.FrameLayout
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import com.priririx.liberty.ui.home.adddevice.AddDeviceFragment
import dagger.android.ContributesAndroidInjector

class DuoPositionFragment : HomeFragment() {

    companion object {

        /**
         * The setter is private, so only the companion can change this code, which the target
         * fragment receives with this fragment's results.
         */
        @JvmStatic
        var REQUEST_CODE = 9872139
            private set
        private var ARG_SPACE_NAME = "ARG_SPACE_NAME"

        @JvmStatic
        fun newInstance(target: Fragment, spaceName: SpaceName): DuoPositionFragment {
            val fragment = DuoPositionFragment()
            fragment.setTargetFragment(target, REQUEST_CODE)
            val args = Bundle()
            args.putParcelable(ARG_SPACE_NAME, spaceName)
            fragment.arguments = args
            return fragment
        }
    }

    private fun getSpaceName(): SpaceName {
        // Both assertions throw if the fragment was created without newInstance, so there are no
        // arguments or no stored space name.
        return arguments!!.getParcelable<SpaceName>(ARG_SPACE_NAME)!!
    }

    private fun handleBluetoothEvent(event: Event<Boolean>) {

        // Event.None carries nothing to act on, so it is ignored.
        if (event is Event.None) return

        when {
            // A true value keeps the screen open; a false or null value falls to the else branch
            // and clears the back stack up to TAG_DUO_POSITION.
            event.value == true -> {
            }
            else -> {
                clearBackStack(HomeContract.TAG_DUO_POSITION)
            }
        }
    }

    private lateinit var viewModel: DuoPositionViewModel

    /**
     * Kept in one field so that onPause removes the same observer instance that onResume added.
     */
    private val bluetoothObserver = Observer<Event<Boolean>> { event: Event<Boolean>? ->
        log("bluetoothObserver = $event")
        event?.let { safeEvent ->
            handleBluetoothEvent(safeEvent)
        }
    }

    /**
     * Throws if called while the fragment has no view.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout? = view!!.findViewById(R.id.fragment_duo_position_appbar)

    override fun getLayoutRes(): Int = R.layout.fragment_duo_position

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {

            // Only results from AddDeviceFragment are handled: the back stack is cleared to this
            // screen's tag and resultCode is passed on.
            AddDeviceFragment.REQUEST_CODE -> clearBackStackWithResult(HomeContract.TAG_DUO_POSITION, resultCode)
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Set in onAttach so the lateinit field is ready before onResume and requireViewModel use
        // it.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DuoPositionViewModel::class.java)
    }

    override fun onPause() {
        super.onPause()
        viewModel.bluetoothRepository.removeObserver(bluetoothObserver)
    }

    override fun onResume() {
        super.onResume()

        viewModel.bluetoothRepository.observe(this, bluetoothObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The click handler reads the space name from the arguments on each tap.
        DelayedClickListener(view.findViewById<FrameLayout>(R.id.fragment_duo_position_next), View.OnClickListener {
            router.showAddDeviceFragment(this, Node.TYPE_ST1, getSpaceName(), false)
        })
    }

    override fun requireViewModel(): HomeViewModel = viewModel

    /**
     * Lets Dagger build this fragment's injector, with ViewModelModule and FragmentScoped.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): DuoPositionFragment
    }
}
