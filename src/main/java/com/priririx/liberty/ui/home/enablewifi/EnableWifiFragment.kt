/*
 * Shows a screen that asks the user to turn on wifi, and removes itself once a wifi event reports
 * wifi present. Events come through the EnableFragment base, which handles each one first; then
 * this fragment asks the router to remove it. The view model is fetched in onAttach, and the
 * connect button opens the system wifi settings.
 */
package com.priririx.liberty.ui.home.enablewifi

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings.ACTION_WIFI_SETTINGS
import android.view.View
import android.widget.FrameLayout

import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.models.WifiState
import com.priririx.liberty.repositories.Event
import com.priririx.liberty.ui.common.fragments.EnableFragment
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

class EnableWifiFragment : EnableFragment() {

    private lateinit var viewModel: EnableWifiViewModel

    override fun onWifiStateChanged(event: Event<WifiState>) {
        super.onWifiStateChanged(event)

        // None and Removed events are excluded before event.value is read, so only other events
        // whose value has wifi trigger removal.
        if (event !is Event.None && event !is Event.Removed && event.value.hasWifi) {
            router.removeEnableWifiFragment()
        }
    }

    override fun getLayoutRes(): Int =
        R.layout.fragment_enable_wifi

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(EnableWifiViewModel::class.java)
    }

    /**
     * Returns true and finishes the whole activity instead of leaving this fragment.
     */
    override fun onBackPressed(): Boolean {
        activity?.finish()
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DelayedClickListener(getView()!!.findViewById<FrameLayout>(R.id.fragment_enable_wifi_connect), View.OnClickListener {
            startActivity(Intent(ACTION_WIFI_SETTINGS))
        })
    }

    /**
     * Hands the base class the EnableWifiViewModel. onAttach must run before the base calls this,
     * since reading an unset lateinit throws.
     */
    override fun requireViewModel(): HomeViewModel = viewModel

    @dagger.Module
    abstract class Module {
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        @FragmentScoped
        abstract fun fragment(): EnableWifiFragment
    }
}
