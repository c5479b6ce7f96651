/*
 * Shows the Bluetooth-connection-lost home screen and sizes its Lottie animation to the space left
 * once the layout has been measured. Views are read only after a global layout pass: onViewCreated
 * registers a listener on the animation's view tree observer, and that listener removes itself,
 * reads the measured bounds and layout params, and writes a new height. The view model is fetched
 * in onAttach and handed to HomeFragment through requireViewModel.
 */
package com.priririx.liberty.ui.home.bleconnectionlost

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyNestedScrollView
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector

class BLEConnectionLostFragment : HomeFragment() {

    /**
     * Dagger module that lets dagger-android inject this fragment in a fragment scope, with
     * ViewModelModule included in its subcomponent.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): BLEConnectionLostFragment
    }

    private lateinit var viewModel: BLEConnectionLostViewModel

    private val globalListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Unregistering first makes the sizing run once per registration; otherwise setting
            // layoutParams below would cause another layout pass and call this listener again.
            removeGlobalListener()

            val paramsHeader = view!!.findViewById<LibertyTextView>(R.id.fragment_ble_connection_lost_header)?.layoutParams
            val paramsBody = view!!.findViewById<LinearLayout>(R.id.fragment_ble_connection_lost_body)?.layoutParams
            val paramsContent = view!!.findViewById<LibertyNestedScrollView>(R.id.fragment_ble_connection_lost_content)?.layoutParams
            val paramsLottie = view!!.findViewById<LottieAnimationView>(R.id.fragment_ble_connection_lost_lottie)?.layoutParams

            // Until every view is found with the expected params type, the listener registers
            // itself again and waits for the next layout pass instead of computing from missing
            // values.
            if (paramsHeader !is LinearLayout.LayoutParams ||
                    paramsBody !is LinearLayout.LayoutParams ||
                    paramsContent !is ConstraintLayout.LayoutParams ||
                    paramsLottie !is LinearLayout.LayoutParams) {
                addGlobalListener()
                return
            }

            // The Lottie height fills the space left in the content below the app bar
            // after the header, the body and all their margins.
            val appBarLayoutBottom = view!!.findViewById<LibertyAppBarLayout>(R.id.fragment_ble_connection_lost_appbar)?.bottom ?: 0
            val contentBottom = view!!.findViewById<LibertyNestedScrollView>(R.id.fragment_ble_connection_lost_content)?.bottom ?: 0
            // Example: a content bottom of 1200 and an app bar bottom of 200 give 1000; a 100 px
            // header and a 300 px body leave 600; three pairs of 16 px margins leave 504 px for
            // the animation.
            var desiredLottieHeight = contentBottom - appBarLayoutBottom

            val headerHeight = (view!!.findViewById<LibertyTextView>(R.id.fragment_ble_connection_lost_header)?.bottom ?: 0) -
                    (view!!.findViewById<LibertyTextView>(R.id.fragment_ble_connection_lost_header)?.top ?: 0)
            desiredLottieHeight -= headerHeight

            val bodyHeight = (view!!.findViewById<LinearLayout>(R.id.fragment_ble_connection_lost_body)?.bottom ?: 0) -
                    (view!!.findViewById<LinearLayout>(R.id.fragment_ble_connection_lost_body)?.top ?: 0)
            desiredLottieHeight -= bodyHeight

            desiredLottieHeight -= paramsHeader.topMargin + paramsHeader.bottomMargin
            desiredLottieHeight -= paramsBody.topMargin + paramsBody.bottomMargin
            desiredLottieHeight -= paramsLottie.topMargin + paramsLottie.bottomMargin

            // New LinearLayout params take the content view's layout width and the computed
            // height, and copy the animation's existing margins, so only the size changes.
            val constraintLayoutParams = LinearLayout.LayoutParams(
                    paramsContent.width, desiredLottieHeight).apply {
                topMargin = paramsLottie.topMargin
                marginStart = paramsLottie.marginStart
                marginEnd = paramsLottie.marginEnd
                bottomMargin = paramsLottie.bottomMargin
            }

            view!!.findViewById<LottieAnimationView>(R.id.fragment_ble_connection_lost_lottie)?.layoutParams = constraintLayoutParams
        }
    }

    private fun addGlobalListener() {
        view!!.findViewById<LottieAnimationView>(R.id.fragment_ble_connection_lost_lottie)?.viewTreeObserver?.addOnGlobalLayoutListener(globalListener)
    }

    private fun removeGlobalListener() {
        view!!.findViewById<LottieAnimationView>(R.id.fragment_ble_connection_lost_lottie)?.viewTreeObserver?.removeOnGlobalLayoutListener(globalListener)
    }

    override fun getAppBarLayout(): LibertyAppBarLayout? {
        return view!!.findViewById(R.id.fragment_ble_connection_lost_appbar)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_ble_connection_lost
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Fetched at attach time so requireViewModel can return it before the view exists.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BLEConnectionLostViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addGlobalListener()
    }

    /**
     * Hands HomeFragment this screen's view model.
     */
    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }
}
