/*
 * Shows the legal screen, where three rows each open a web address taken from string resources and
 * a switch shows and stores the share-analytics preference. The view model comes from the
 * inherited factory in onAttach. That must happen before onViewCreated reads its preferences, and
 * the base class reaches it through requireViewModel.
 */
package com.priririx.liberty.ui.home.legal

import android.content.Context
import android.os.Bundle
import android.arch.lifecycle.ViewModelProviders
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch

import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.android_liberty.utils.URLUtil
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel

import dagger.android.ContributesAndroidInjector

class LegalFragment : HomeFragment() {
    /**
     * Dagger module that lets Android injection create this fragment in fragment scope, with
     * ViewModelModule available to it.
     */
    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): LegalFragment
    }

    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_legal
    }

    /**
     * Only valid while the view exists; before onCreateView or after onDestroyView the non-null
     * assertion throws.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout? {
        return view!!.findViewById(R.id.fragment_legal_appbar)
    }

    private lateinit var viewModel: LegalViewModel

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // Must run before any call to requireViewModel or onViewCreated, since reading the
        // lateinit field while unset throws.
        this@LegalFragment.viewModel = ViewModelProviders.of(this, viewModelFactory).get(LegalViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DelayedClickListener(view.findViewById<LinearLayout>(R.id.fragment_legal_eula), View.OnClickListener {
            URLUtil.showWebUrl(requireActivityContext(), R.string.url_eula)
        })

        DelayedClickListener(view.findViewById<LinearLayout>(R.id.fragment_legal_open_source), View.OnClickListener {
            URLUtil.showWebUrl(requireActivityContext(), R.string.url_open_source)
        })

        DelayedClickListener(view.findViewById<LinearLayout>(R.id.fragment_legal_fair_processing_notice), View.OnClickListener {
            URLUtil.showWebUrl(requireActivityContext(), R.string.url_fair_processing_notice)
        })

        // The stored value is applied before the change listener is attached below, so restoring
        // the switch does not write the preference back.
        view.findViewById<Switch>(R.id.fragment_legal_share_analytics)?.apply {
            setChecked(viewModel.internalSharedPreferences.getSharedAnalytics())
        }

        view.findViewById<Switch>(R.id.fragment_legal_share_analytics)?.setOnCheckedChangeListener { compoundButton, isChecked ->
            viewModel.internalSharedPreferences.setShareAnalytics(isChecked)
        }
    }
}
