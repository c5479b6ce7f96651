/*
 * Shows a troubleshooting screen whose app bar text is the title passed to newInstance and stored
 * in the arguments. The view model is fetched in onAttach and reaches HomeFragment only through
 * requireViewModel. The nested Dagger module contributes an injector for this fragment using
 * ViewModelModule.
 */
package com.priririx.liberty.ui.home.duotroubleshooting

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector

class DuoTroubleshootingFragment : HomeFragment() {

    companion object {

        private var ARG_TITLE = "ARG_TITLE"

        @JvmStatic
        fun newInstance(title: String): DuoTroubleshootingFragment {
            val fragment = DuoTroubleshootingFragment()
            val args = Bundle()
            args.putString(ARG_TITLE, title)
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var viewModel: DuoTroubleshootingViewModel

    /**
     * Throws if called while the fragment has no view.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout? = view!!.findViewById(R.id.fragment_duo_troubleshooting_appbar)

    override fun getLayoutRes(): Int = R.layout.fragment_duo_troubleshooting

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Done in onAttach so the lateinit field is set before requireViewModel can be called.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DuoTroubleshootingViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The assertion throws if the fragment was made without newInstance; the safe call skips
        // setting text when the app bar is not found.
        view.findViewById<LibertyAppBarLayout>(R.id.fragment_duo_troubleshooting_appbar)?.setText(arguments!!.getString(ARG_TITLE))
    }

    override fun requireViewModel(): HomeViewModel = viewModel

    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): DuoTroubleshootingFragment
    }
}
