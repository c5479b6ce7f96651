/*
 * Runs the screen that teaches three remote buttons by infrared: volume down, then volume up, then
 * mute, each confirmed over up to three trials. The volume-down trial starts in the background on
 * first view creation, and the view model's irLearningRepository is observed only while the
 * fragment is resumed. Each event for this node redraws the rings, counter icons, button icons,
 * hint texts and action buttons. A success arms the next-step button, whose click starts the next
 * trial or finishes. Delayed redraws go through postRunnable, which keeps at most one cancellable
 * runnable pending, so a newer event replaces an older scheduled update.
 */
package com.priririx.liberty.ui.home.barirlearning

import android.app.Activity
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.view.View
import android.widget.ImageView
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyRadiusFrameLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.common.analytics.LibertyAnalytics
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.nodedetails.IRLearningDetail
import com.priririx.liberty.repositories.noderepository.NodeEvent
import com.priririx.liberty.ui.common.widgets.StrummerView
import com.priririx.liberty.ui.home.HomeContract
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds no learning state of its own beyond the pending runnable; each redraw is driven by the
 * latest NodeEvent, so what the screen shows always follows the most recent state and button
 * received for this node.
 */
class BarIRLearningFragment : HomeFragment() {

    /**
     * Dagger module that contributes an injector for this fragment with ViewModelModule bindings,
     * fragment-scoped, which is where viewModelFactory comes from before onAttach uses it.
     */
    @dagger.Module
    abstract class Module {

        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        @FragmentScoped
        abstract fun fragment(): BarIRLearningFragment

    }

    companion object {

        /**
         * Bundle keys shared by newInstance and the nodeId and isForOOBE getters; renaming one
         * side breaks the lookup.
         */
        private const val ARG_NODE_ID = "ARG_NODE_ID"
        private const val ARG_FOR_OOBE = "ARG_FOR_OOBE"

        /**
         * Fills the arguments bundle with both values; the getters read them back with !!, so a
         * fragment created without these arguments throws on the first nodeId access.
         */
        @JvmStatic
        fun newInstance(forOOBE: Boolean, nodeId: String) = BarIRLearningFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_NODE_ID, nodeId)
                putBoolean(ARG_FOR_OOBE, forOOBE)
            }
        }

        /**
         * Only a result with this code and RESULT_OK triggers the routing in onActivityResult;
         * other results are passed to super and otherwise ignored.
         */
        private const val REQUEST_CODE = 4000

    }

    /**
     * Assigned in onAttach, so it is ready before onViewCreated, onResume and the observer touch
     * it.
     */
    private lateinit var viewModel: BarIRLearningViewModel
    /**
     * The last runnable handed to postRunnable; it is cancelled when the next one is posted, so
     * only one delayed UI update is pending at a time.
     */
    private var previousRunnable: Runnable? = null

    /**
     * Read from the arguments on every access; throws if the arguments or the id are missing.
     */
    private val nodeId: String
        get() = arguments!!.getString(ARG_NODE_ID)!!

    /**
     * Chooses where finishing leads: the device-ready screen when true, otherwise back to the
     * TAG_BAR_IR_CONNECT_TV entry.
     */
    private val isForOOBE: Boolean
        get() = arguments!!.getBoolean(ARG_FOR_OOBE)

    override fun getLayoutRes(): Int
        = R.layout.fragment_bar_ir_learning

    /**
     * Uses view!!, so the base class must call this only after the view exists.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout?
        = view!!.findViewById(R.id.fragment_bar_ir_learning_appbar)

    /**
     * Gives HomeFragment the view model obtained in onAttach.
     */
    override fun requireViewModel(): HomeViewModel = viewModel

    /**
     * Routes exactly as setupFinished does, but runs directly on the calling thread instead of
     * through a Main coroutine.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (isForOOBE) {
                router.showDeviceReadyFragment(nodeId)
            } else {
                router.clearBackStack(HomeContract.TAG_BAR_IR_CONNECT_TV)
            }
        }
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Scoped to this fragment through ViewModelProviders, so the same view model instance is
        // returned across recreation of the fragment's view.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BarIRLearningViewModel::class.java)
    }

    /**
     * Cancellation is launched on the Default dispatcher and not awaited; the back press is
     * reported with the base result straight away, without waiting for the cancel to complete.
     */
    override fun onBackPressed(): Boolean {
        launch(Dispatchers.Default) {
            viewModel.cancelIRLearning(nodeId)
        }
        return super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Paired with the observe call in onResume, so events are handled only between resume and
        // pause and the observer is not left registered while the screen is in the background.
        viewModel.irLearningRepository.removeObserver(irLearningObserver)
    }

    override fun onResume() {
        super.onResume()
        viewModel.irLearningRepository.observe(this, irLearningObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null bundle means first creation; after a recreation the trial already running is not
        // started again.
        if (savedInstanceState == null) {
            log("startVolumeDownTrial")
            launch(Dispatchers.Default) {
                viewModel.startVolumeDownTrial(nodeId)
            }
        }
    }

    /**
     * Applies one learning event to the screen. Events for other nodes are dropped. The strummer
     * is hidden, an analytics message with "state | button" (for example "Trial1Started | VolUp")
     * is sent in the background, and then the screen is redrawn for the button and state.
     */
    private fun handleIRLearningEvent(event: NodeEvent<IRLearningDetail>) {
        log("handleIRLearningEvent(event: $event)")
        if (event.nodeId != nodeId) return
        val learningDetail = event.value

        val strummerView = view!!.findViewById<StrummerView>(R.id.fragment_bar_ir_learning_strummer)
        // The strummer shown by startMuteTrial or startVolumeUpTrial stays until the next event
        // for this node arrives.
        hideView(strummerView, true)

        launch(Dispatchers.Default) {
            analytics.trackEvent(
                LibertyAnalytics.getIRLearningEventMessage(
                    null,
                    nodeId,
                    viewModel.nodesRepository.getNodeIds(),
                    "${event.value.state.name} | ${event.value.button.name}"
                )
            )
        }

        val currentState = learningDetail.state
        val currentButton = learningDetail.button

        // All three rings are looked up because the when below assigns one as current and the
        // other two as the ones to reset.
        val volumeUpRadiusFrameLayout = view!!.findViewById<LibertyRadiusFrameLayout>(R.id.fragment_bar_ir_learning_vol_up_radius)
        val muteRadiusFrameLayout = view!!.findViewById<LibertyRadiusFrameLayout>(R.id.fragment_bar_ir_learning_mute_radius)
        val volumeDownFrameLayout = view!!.findViewById<LibertyRadiusFrameLayout>(R.id.fragment_bar_ir_vol_down_radius)

        // The radius of the button being learned, the two other radii and the start text of that button
        val currentRadius: LibertyRadiusFrameLayout
        val otherRadius1: LibertyRadiusFrameLayout
        val otherRadius2: LibertyRadiusFrameLayout
        val currentTextView: View
        // Picks the current ring and start text per button. Icons follow the learning order:
        // earlier buttons show done, the current one active, later ones default; so for Mute both
        // volume icons are done, for VolDown the other two are default.
        when (currentButton) {
            IRLearningDetail.Button.VolUp -> {
                currentRadius = volumeUpRadiusFrameLayout
                otherRadius1 = muteRadiusFrameLayout
                otherRadius2 = volumeDownFrameLayout
                currentTextView = view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_up_start)

                view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_vol_up_icon)?.setImageResource(R.drawable.vol_up_active)

                view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_mute_icon)?.setImageResource(R.drawable.mute_default)

                view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_vol_down_icon)?.setImageResource(R.drawable.vol_down_done)
            }
            IRLearningDetail.Button.Mute -> {
                currentRadius = muteRadiusFrameLayout
                otherRadius1 = volumeUpRadiusFrameLayout
                otherRadius2 = volumeDownFrameLayout
                currentTextView = view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_mute_start)

                view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_vol_up_icon)?.setImageResource(R.drawable.vol_up_done)

                view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_mute_icon)?.setImageResource(R.drawable.mute_active)

                view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_vol_down_icon)?.setImageResource(R.drawable.vol_down_done)
            }
            IRLearningDetail.Button.VolDown -> {
                currentRadius = volumeDownFrameLayout
                otherRadius1 = volumeUpRadiusFrameLayout
                otherRadius2 = muteRadiusFrameLayout
                currentTextView = view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_down_start)

                view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_vol_up_icon)?.setImageResource(R.drawable.vol_up_default)

                view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_mute_icon)?.setImageResource(R.drawable.mute_default)

                view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_vol_down_icon)?.setImageResource(R.drawable.vol_down_active)
            }
        }

        // On success all three counters become done at once. The next-step button gets its click
        // listener immediately, while the ring collapse, icons and texts change 250 ms later
        // through postRunnable.
        if (currentState == IRLearningDetail.State.Success) {
            view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_one_icon)?.setImageResource(R.drawable.counter_done)
            view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_two_icon)?.setImageResource(R.drawable.counter_done)
            view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_three_icon)?.setImageResource(R.drawable.counter_done)

            // Maps each learned button to its successor: VolDown leads to the volume-up trial,
            // VolUp to the mute trial, Mute to finishing.
            with(currentButton) {
                when (this) {
                    IRLearningDetail.Button.VolDown -> {
                        val learnVolumeUpButton = view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_learn_volume_up_button)
                        // The click handler clears the button's listener before acting, so further
                        // taps cannot start the next trial a second time.
                        DelayedClickListener(learnVolumeUpButton, View.OnClickListener {
                            view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_learn_volume_up_button)?.setOnClickListener(null)
                            startVolumeUpTrial()
                        })

                        // Going through postRunnable cancels any pending update, such as the
                        // release text scheduled by animateForReceived, so it cannot appear over
                        // the success text.
                        postRunnable(250, Runnable {
                            currentRadius?.setProgress(0)
                            currentRadius?.animateRadiusOff()

                            view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_vol_up_icon)?.setImageResource(R.drawable.vol_up_default)

                            view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_mute_icon)?.setImageResource(R.drawable.mute_default)

                            view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_vol_down_icon)?.setImageResource(R.drawable.vol_down_done)

                            hideAllTextViewsExcept(view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_down_success))

                            // Only the learn-volume-up button is left visible; the other four
                            // buttons become INVISIBLE.
                            hideAllButtonsExcept(view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_learn_volume_up_button))
                        })
                    }
                    IRLearningDetail.Button.VolUp -> {
                        val learnTheMuteButton = view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_learn_mute_button)
                        DelayedClickListener(learnTheMuteButton, View.OnClickListener {
                            view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_learn_mute_button)?.setOnClickListener(null)
                            startMuteTrial()
                        })

                        postRunnable(250, Runnable {
                            currentRadius?.setProgress(0)

                            currentRadius?.animateRadiusOff()

                            view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_vol_up_icon)?.setImageResource(R.drawable.vol_up_done)

                            view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_mute_icon)?.setImageResource(R.drawable.mute_default)

                            view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_vol_down_icon)?.setImageResource(R.drawable.vol_down_done)

                            hideAllTextViewsExcept(view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_up_success))

                            hideAllButtonsExcept(view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_learn_mute_button))
                        })
                    }
                    // Mute is the last button, so its success arms the finish button instead of
                    // another trial.
                    IRLearningDetail.Button.Mute -> {
                        val finished = view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_finish_button)
                        DelayedClickListener(finished, View.OnClickListener {
                            view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_finish_button)?.setOnClickListener(null)
                            setupFinished()
                        })

                        postRunnable(250, Runnable {
                            currentRadius?.setProgress(0)
                            currentRadius?.animateRadiusOff()

                            view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_vol_up_icon)?.setImageResource(R.drawable.vol_up_done)

                            view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_mute_icon)?.setImageResource(R.drawable.mute_done)

                            view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_vol_down_icon)?.setImageResource(R.drawable.vol_down_done)

                            hideAllTextViewsExcept(view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_mute_success))

                            hideAllButtonsExcept(view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_finish_button))
                        })
                    }
                }
            }
        } else {
            // For every non-success state the two rings not being learned are reset and all
            // buttons are hidden, before the state decides what else changes.
            otherRadius1.animateRadiusOff()
            otherRadius1.setProgress(0)
            otherRadius2.animateRadiusOff()
            otherRadius2.setProgress(0)
            hideAllButtonsExcept(null)

            // Trial 1 keeps the button's start text; trials 2 and 3 replace it with the once-again
            // and one-more texts.
            var secondTextToShow: View? = currentTextView
            val oneImage: Int
            val twoImage: Int
            val threeImage: Int
            when (currentState) {
                // First trial: counter one active, two and three default.
                IRLearningDetail.State.Trial1Started -> {
                    oneImage = R.drawable.counter_active_one
                    twoImage = R.drawable.counter_default_two
                    threeImage = R.drawable.counter_default_three
                }
                // A received trial only fills the current ring and swaps hints; returning here
                // skips animateForStarted, so the counters keep the values set when that trial
                // started.
                IRLearningDetail.State.Trial1Received,
                IRLearningDetail.State.Trial2Received,
                IRLearningDetail.State.Trial3Received -> {
                    animateForReceived(currentRadius)
                    return
                }
                IRLearningDetail.State.Trial2Started -> {
                    oneImage = R.drawable.counter_done
                    twoImage = R.drawable.counter_active_two
                    threeImage = R.drawable.counter_default_three
                    secondTextToShow = view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_once_again)
                }
                IRLearningDetail.State.Trial3Started -> {
                    oneImage = R.drawable.counter_done
                    twoImage = R.drawable.counter_done
                    threeImage = R.drawable.counter_active_three
                    secondTextToShow = view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_one_more)
                }
                // Failure leaves this flow for the timeout screen with the same OOBE flag and node
                // id.
                IRLearningDetail.State.Failure -> {
                    showFailure()
                    return
                }
                else -> return
            }

            // Reached only for the three Started states, the only branches that assign all three
            // counter images.
            animateForStarted(currentRadius, oneImage, twoImage, threeImage, secondTextToShow)
        }

    }

    /**
     * Shows the one button whose reference equals the argument and hides the other four as
     * INVISIBLE, so their layout space is kept. Passing null, or a view that is none of the five,
     * hides all of them.
     */
    private fun hideAllButtonsExcept(view: View?) {
        if (view == this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_continue_button)) {
            showView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_continue_button), true)
        } else {
            hideView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_continue_button), true, View.INVISIBLE)
        }

        if (view == this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_start_button)) {
            showView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_start_button), true)
        } else {
            hideView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_start_button), true, View.INVISIBLE)
        }

        if (view == this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_learn_volume_up_button)) {
            showView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_learn_volume_up_button), true)
        } else {
            hideView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_learn_volume_up_button), true, View.INVISIBLE)
        }

        if (view == this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_learn_mute_button)) {
            showView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_learn_mute_button), true)
        } else {
            hideView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_learn_mute_button), true, View.INVISIBLE)
        }

        if (view == this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_finish_button)) {
            showView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_finish_button), true)
        } else {
            hideView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_finish_button), true, View.INVISIBLE)
        }
    }

    /**
     * Resets the ring at once, then 100 ms later sets the three counter images and shows the one
     * hint text; a later postRunnable call can cancel that second step.
     */
    private fun animateForStarted(
        currentRadius: LibertyRadiusFrameLayout?,
        @DrawableRes oneImage: Int,
        @DrawableRes twoImage: Int,
        @DrawableRes threeImage: Int,
        secondTextToShow: View?
    ) {
        currentRadius?.animateRadiusOff()
        currentRadius?.setProgress(0)

        postRunnable(100, Runnable {
            view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_one_icon)?.setImageResource(oneImage)
            view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_two_icon)?.setImageResource(twoImage)
            view!!.findViewById<ImageView>(R.id.fragment_bar_ir_learning_three_icon)?.setImageResource(threeImage)

            hideAllTextViewsExcept(secondTextToShow)
        })
    }

    /**
     * Turns the ring on and animates its progress to 100. After 400 ms the continue-learning text
     * shows, and 1500 ms after that the release text, about 1.9 s after the event.
     */
    private fun animateForReceived(currentRadius: LibertyRadiusFrameLayout?) {
        currentRadius?.animateRadiusOn()
        currentRadius?.animateProgress(100)

        postRunnable(400, Runnable {
            hideAllTextViewsExcept(view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_continue_learning))

            // The inner post also goes through postRunnable, so it becomes the pending runnable
            // that the next event's redraw cancels.
            postRunnable(1500, Runnable {
                hideAllTextViewsExcept(view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_release))
            })
        })
    }

    /**
     * Cancels whatever was posted last before posting the new runnable. For example, a Received
     * event at 0 ms schedules its 400 ms step; a Trial2Started event at 200 ms cancels it and
     * schedules its own 100 ms step, so the continue-learning text never shows.
     */
    private fun postRunnable(delay: Long, runnable: Runnable) {
        previousRunnable?.let {
            cancelPost(it)
        }
        previousRunnable = runnable
        post(delay, runnable)
    }

    /**
     * Launched on the Main dispatcher, so the router is called from the main thread; the branch
     * matches onActivityResult.
     */
    private fun setupFinished() {
        launch(Dispatchers.Main) {
            if (isForOOBE) {
                router.showDeviceReadyFragment(nodeId)
            } else {
                router.clearBackStack(HomeContract.TAG_BAR_IR_CONNECT_TV)
            }
        }
    }

    /**
     * Called only for a Failure event; this screen itself is not closed here.
     */
    private fun showFailure() {
        log("showFailure")
        router.showBarIRLearningTimeoutFragment(isForOOBE, nodeId)
    }

    /**
     * Clears every text and button and shows the strummer while the mute trial starts in the
     * background; the next event for this node hides the strummer again.
     */
    private fun startMuteTrial() {
        hideAllTextViewsExcept(null)
        hideAllButtonsExcept(null)
        showView(view!!.findViewById<StrummerView>(R.id.fragment_bar_ir_learning_strummer), true)

        launch(Dispatchers.Default) {
            viewModel.startMuteTrial(nodeId)
        }
    }

    /**
     * Same sequence as startMuteTrial, for the volume-up trial; reached from the button armed by a
     * VolDown success.
     */
    private fun startVolumeUpTrial() {
        hideAllTextViewsExcept(null)
        hideAllButtonsExcept(null)
        showView(view!!.findViewById<StrummerView>(R.id.fragment_bar_ir_learning_strummer), true)
        launch(Dispatchers.Default) {
            viewModel.startVolumeUpTrial(nodeId)
        }
    }

    /**
     * Same rule as hideAllButtonsExcept over the nine hint texts: the matching one is shown, the
     * rest become INVISIBLE, and null hides all of them.
     */
    private fun hideAllTextViewsExcept(view: View?) {
        if (view == this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_down_start)) {
            showView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_down_start), true)
        } else {
            hideView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_down_start), true, View.INVISIBLE)
        }

        if (view == this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_mute_start)) {
            showView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_mute_start), true)
        } else {
            hideView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_mute_start), true, View.INVISIBLE)
        }

        if (view == this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_up_start)) {
            showView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_up_start), true)
        } else {
            hideView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_up_start), true, View.INVISIBLE)
        }

        if (view == this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_down_success)) {
            showView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_down_success), true)
        } else {
            hideView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_down_success), true, View.INVISIBLE)
        }

        if (view == this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_up_success)) {
            showView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_up_success), true)
        } else {
            hideView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_vol_up_success), true, View.INVISIBLE)
        }

        if (view == this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_mute_success)) {
            showView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_mute_success), true)
        } else {
            hideView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_mute_success), true, View.INVISIBLE)
        }

        if (view == this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_continue_learning)) {
            showView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_continue_learning), true)
        } else {
            hideView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_continue_learning), true, View.INVISIBLE)
        }
        if (view == this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_release)) {
            showView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_release), true)
        } else {
            hideView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_release), true, View.INVISIBLE)
        }

        if (view == this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_once_again)) {
            showView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_once_again), true)
        } else {
            hideView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_once_again), true, View.INVISIBLE)
        }

        if (view == this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_one_more)) {
            showView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_one_more), true)
        } else {
            hideView(this.view!!.findViewById<LibertyTextView>(R.id.fragment_bar_ir_learning_one_more), true, View.INVISIBLE)
        }
    }

    /**
     * Kept as one instance in a property so that onResume adds and onPause removes the same
     * observer; null events are skipped.
     */
    private val irLearningObserver = object : Observer<NodeEvent<IRLearningDetail>> {
        override fun onChanged(t: NodeEvent<IRLearningDetail>?) {
            t?.let {
                handleIRLearningEvent(it)
            }
        }
    }

}
