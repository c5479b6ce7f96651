/*
 * Shows one setup step for a bar device with two buttons and moves the user on through the router.
 * newInstance packs the node id and an OOBE flag into the arguments, and the nodeId and isForOOBE
 * getters read them back on each access. onAttach gets a BarIRConnectTVViewModel, which
 * requireViewModel hands to HomeFragment. The next button calls showBarIRTurnOnTVFragment with the
 * same flag and id; the standalone button shows device-ready when isForOOBE is true and otherwise
 * clears back to this screen's tag. A back press picks a tag to clear to, or defers to
 * HomeFragment.
 */
package com.priririx.liberty.ui.home.barirconnecttv

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.arch.lifecycle.ViewModelProviders
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector

class BarIRConnectTVFragment : HomeFragment() {

    companion object {

        @JvmStatic
        private val ARG_NODE_ID = "ARG_NODE_ID"
        @JvmStatic
        private val ARG_FOR_OOBE = "ARG_FOR_OOBE"

        @JvmStatic
        fun newInstance(forOOBE: Boolean, nodeId: String): BarIRConnectTVFragment {

            val fragment = BarIRConnectTVFragment()

            val bundle = Bundle()
            bundle.putString(ARG_NODE_ID, nodeId)
            bundle.putBoolean(ARG_FOR_OOBE, forOOBE)

            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_bar_ir_connect_tv
    }

    /**
     * Throws if the fragment was not built by newInstance, because both the arguments and the id
     * are force-unwrapped.
     */
    private val nodeId: String
        get() = arguments!!.getString(ARG_NODE_ID)!!

    /**
     * Bundle.getBoolean returns false when the key is absent.
     */
    private val isForOOBE: Boolean
        get() = arguments!!.getBoolean(ARG_FOR_OOBE)

    private lateinit var viewModel: BarIRConnectTVViewModel

    override fun getAppBarLayout(): LibertyAppBarLayout?
        = view!!.findViewById(R.id.fragment_bar_ir_connect_tv_appbar)

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // viewModelFactory is read after super.onAttach returns; ViewModelProviders keeps the
        // returned instance for this fragment across configuration changes.
        viewModel = ViewModelProviders.of(this, viewModelFactory)
            .get(BarIRConnectTVViewModel::class.java)
    }

    override fun requireViewModel(): HomeViewModel = viewModel

    override fun onBackPressed(): Boolean {

        // A connect-wifi fragment takes priority. For example, when it is present, back clears to
        // TAG_CONNECT_WIFI even while device settings are showing.
        val tag = if (router.getFragment(HomeContract.TAG_CONNECT_WIFI) != null) {
            HomeContract.TAG_CONNECT_WIFI
        } else if (router.isShowingFragment(HomeContract.TAG_BAR_DEVICE_SETTINGS)) {
            // Returns from onBackPressed at once, so the clearBackStack call below is skipped in
            // this case.
            return super.onBackPressed()
        } else {
            HomeContract.TAG_SAVE_SPACE
        }

        router.clearBackStack(tag)

        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DelayedClickListener(
            this.view!!.findViewById<FrameLayout>(
                R.id.fragment_bar_ir_connect_tv_next
            ),
            View.OnClickListener {
                router.showBarIRTurnOnTVFragment(isForOOBE, nodeId)
            }
        )

        DelayedClickListener(
            this.view!!.findViewById<FrameLayout>(
                R.id.fragment_bar_ir_connect_tv_standalone
            ),
            View.OnClickListener {
                if (isForOOBE) {
                    router.showDeviceReadyFragment(nodeId)
                } else {
                    router.clearBackStack(HomeContract.TAG_BAR_IR_CONNECT_TV)
                }
            }
        )
    }

    @dagger.Module
    abstract class Module {

        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): BarIRConnectTVFragment
    }
}
