package com.priririx.liberty.ui.home.skipupdate

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.LibertyApplication
import com.priririx.liberty.R
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector

/**
 * Power-user screen opened from the "update failed" text in Settings: it lets the user go on
 * without the update instead of trying it again.
 */
class SkipUpdateFragment : HomeFragment() {

    private lateinit var viewModel: SkipUpdateViewModel

    override fun getAppBarLayout(): LibertyAppBarLayout? = view?.findViewById(R.id.fragment_skip_update_appbar)

    override fun getLayoutRes(): Int = R.layout.fragment_skip_update

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SkipUpdateViewModel::class.java)
    }

    override fun requireViewModel(): HomeViewModel = viewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        DelayedClickListener(view.findViewById(R.id.fragment_skip_update_skip), View.OnClickListener {
            LibertyApplication.playPowerUser(requireActivityContext(), "Skipping Updates")
            router.popTopFragment()
        })
    }

    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = [ViewModelModule::class])
        abstract fun fragment(): SkipUpdateFragment
    }
}
