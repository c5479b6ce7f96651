/*
 * Shows a screen for one node whose button asks the user to confirm forgetting the learned remote
 * control commands, then tells the backend to forget them and closes the screen. The node id
 * travels in the fragment arguments set by newInstance, the view model is fetched in onAttach, and
 * the button opens a ConfirmationDialog targeted at this fragment. The dialog's answer comes back
 * through onActivityResult, where an Ok result starts a main-thread coroutine that suspends on the
 * view model's request before popping the screen.
 */
package com.priririx.liberty.ui.home.barirforget

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.ui.common.dialogs.ConfirmationDialog
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BarIRForgetFragment : HomeFragment() {

    companion object {
        private const val ARG_NODE_ID = "ARG_NODE_ID"

        @JvmStatic
        fun newInstance(nodeId: String) = BarIRForgetFragment().apply {
            this.arguments = Bundle().apply {
                putString(ARG_NODE_ID, nodeId)
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.fragment_bar_ir_forget

    /**
     * Uses view!!, so it is only valid between view creation and destruction.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout? = view!!.findViewById(R.id.fragment_bar_ir_forget_appbar)
    override fun requireViewModel(): HomeViewModel = viewModel

    /**
     * Throws if the fragment was built without newInstance or the argument is missing.
     */
    val nodeId: String
        get() = arguments!!.getString(ARG_NODE_ID)!!

    /**
     * Assigned in onAttach, so reading it earlier throws.
     */
    private lateinit var viewModel : BarIRForgetViewModel

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        viewModel = ViewModelProviders.of(this, viewModelFactory)[BarIRForgetViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DelayedClickListener(this.view!!.findViewById<FrameLayout>(R.id.fragment_bar_ir_forget_button), object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Passing this fragment to the dialog is what routes the user's answer to
                // onActivityResult under ConfirmationDialog.REQUEST_CODE.
                router.showDialog(ConfirmationDialog.newInstance(
                    this@BarIRForgetFragment,
                    getString(R.string.forget_remote_question),
                    getString(R.string.this_will_delete_all_learned_remote_control_commands_from_your_formation_bar),
                    getString(R.string.FORGET),
                    getString(R.string.CANCEL)
                ), HomeContract.TAG_CONFIRMATION_DIALOG)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            ConfirmationDialog.REQUEST_CODE -> {
                val result = LibertyResult.from(resultCode)
                // Any result other than Ok, such as cancelling, leaves the screen open and sends
                // nothing.
                when(result) {
                    LibertyResult.Ok -> launch(Dispatchers.Main) {
                        // Suspends until the request finishes, so the screen pops only afterwards,
                        // and not at all if the call throws.
                        viewModel.forgetIRButtons(nodeId)
                        router.popTopFragment()
                    }
                    else -> {
                    }
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Lets Dagger inject this fragment within a fragment scope, with the bindings from
     * ViewModelModule.
     */
    @dagger.Module
    abstract class Module {
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        @FragmentScoped
        abstract fun fragment(): BarIRForgetFragment
    }
}
