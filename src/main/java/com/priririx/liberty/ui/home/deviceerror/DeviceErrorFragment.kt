/*
 * Shows an error screen in the home flow whose message text and image come from resource ids that
 * newInstance stores in the fragment arguments, along with the caller set as target fragment with
 * REQUEST_CODE. The view model is fetched from the injected factory in onAttach and handed to the
 * base class through requireViewModel. The try again button calls clearBackStackWithResult with
 * the device error tag and RESULT_TRY_AGAIN. A back press shows a confirmation dialog instead, and
 * only an OK result from that dialog, seen in onActivityResult, clears the back stack to the space
 * selection tag.
 */
package com.priririx.liberty.ui.home.deviceerror

import android.app.Activity
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.ui.common.dialogs.ConfirmationDialog
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

/**
 * Generic error fragment with a parameterised error message
 */

class DeviceErrorFragment : HomeFragment() {

    /**
     * Uses view!!, so this throws if called before the view is created or after it is destroyed.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout? {
        return view!!.findViewById(R.id.fragment_device_error_appbar)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_device_error
    }

    /**
     * Reads the string id stored by newInstance; arguments!! throws if the fragment was built
     * without arguments, and a missing key gives 0.
     */
    @get:StringRes
    private val message: Int
        get() = arguments!!.getInt(ARG_MESSAGE)

    /**
     * Reads the drawable id stored by newInstance, with the same rules as message: no arguments
     * throws, a missing key gives 0.
     */
    @get:DrawableRes
    private val image: Int
        get() = arguments!!.getInt(ARG_IMAGE)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on the confirmation dialog's request code with RESULT_OK; a cancel or any
        // other request code just goes to super.
        if (requestCode == ConfirmationDialog.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            clearBackStack(HomeContract.TAG_SELECT_SPACE)
        }
    }

    /**
     * Assigned in onAttach, so requireViewModel throws UninitializedPropertyAccessException if
     * called before the fragment is attached.
     */
    private lateinit var viewModel: DeviceErrorViewModel

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Scoped to this fragment, so the same instance is returned across configuration changes
        // while the fragment lives.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DeviceErrorViewModel::class.java)
    }

    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }

    override fun onBackPressed(): Boolean {
        // Returning true consumes the back press; leaving happens only after the dialog is
        // confirmed and onActivityResult clears the back stack.
        router.showDialog(ConfirmationDialog.OOBEBackInstance(this), HomeContract.TAG_CONFIRMATION_DIALOG)
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val messageView = getView()!!.findViewById<LibertyTextView>(R.id.fragment_device_error_msg)
        // getString throws Resources.NotFoundException if message is 0 or not a valid string id.
        messageView.text = getString(message)

        val imageView = getView()!!.findViewById<ImageView>(R.id.fragment_device_error_image)
        imageView.setImageResource(image)

        //Try again button
        val button = getView()!!.findViewById<LibertyTextView>(R.id.fragment_device_error_button)
        // A tap sends RESULT_TRY_AGAIN, tagged with TAG_DEVICE_ERROR, through
        // clearBackStackWithResult.
        DelayedClickListener(button, View.OnClickListener {
            clearBackStackWithResult(HomeContract.TAG_DEVICE_ERROR, RESULT_TRY_AGAIN)
        })
    }

    /**
     * Dagger generates a fragment-scoped subcomponent injector for this fragment with
     * ViewModelModule installed.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = arrayOf(ViewModelModule::class))
        abstract fun fragment(): DeviceErrorFragment
    }

    companion object {

        /**
         * Passed to setTargetFragment so the target can tell results from this screen apart.
         */
        @JvmStatic
        val REQUEST_CODE = 212231

        @JvmStatic
        private val ARG_MESSAGE = "ARG_MESSAGE"
        @JvmStatic
        private val ARG_IMAGE = "ARG_IMAGE"

        /**
         * Result code for the try again button.
         */
        @JvmStatic
        val RESULT_TRY_AGAIN = 18981

        /**
         * New instance

         * @return the fragment instance
         */
        @JvmStatic
        fun newInstance(target: Fragment, @StringRes message: Int, @DrawableRes image: Int): DeviceErrorFragment {
            // For example, newInstance(home, R.string.x, R.drawable.y) targets home with 212231
            // and stores both ids under ARG_MESSAGE and ARG_IMAGE.
            val instance = DeviceErrorFragment()
            instance.setTargetFragment(target, REQUEST_CODE)
            val args = Bundle()
            args.putInt(ARG_MESSAGE, message)
            args.putInt(ARG_IMAGE, image)
            instance.arguments = args
            return instance
        }
    }
}
