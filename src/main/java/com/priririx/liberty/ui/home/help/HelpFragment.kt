/*
 * Shows the help screen with two tappable rows. One asks the router to show the Spotify screen,
 * and the other opens the online-support address through URLUtil. The view model is fetched in
 * onAttach and passed to the HomeFragment base through requireViewModel. The app bar is looked up
 * in the inflated view.
 */
package com.priririx.liberty.ui.home.help

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.android_liberty.utils.URLUtil
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

class HelpFragment: HomeFragment() {

    private lateinit var viewModel: HelpViewModel

    /**
     * Uses getView()!!, so this works only once the view exists and throws if called earlier.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout? =
            getView()!!.findViewById(R.id.fragment_help_appbar)

    override fun getLayoutRes(): Int {
        return R.layout.fragment_help
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(HelpViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DelayedClickListener(getView()!!.findViewById<LinearLayout>(R.id.fragment_help_spotify_content), View.OnClickListener {
            router.showSpotifyFragment()
        })
        DelayedClickListener(getView()!!.findViewById<LinearLayout>(R.id.fragment_help_customer_support_content), View.OnClickListener {
            // The address comes from a string resource, opened with the activity context.
            URLUtil.showWebUrl(requireActivityContext(), R.string.url_online_support)
        })
    }



    /**
     * Depends on onAttach having set viewModel, because reading the lateinit field earlier throws.
     */
    override fun requireViewModel(): HomeViewModel = viewModel

    @dagger.Module
    abstract class Module{
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        @FragmentScoped
        abstract fun fragment(): HelpFragment
    }
}
