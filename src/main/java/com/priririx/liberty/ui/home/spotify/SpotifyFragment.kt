/*
 * Shows a Spotify panel on the home screen, with a text and image action that switch between
 * opening and installing Spotify, and a learn-more link to a web page. onAttach fetches the view
 * model, which requireViewModel hands to the HomeFragment base. onViewCreated binds the link once,
 * while onResume re-checks the installed state on every resume. A nested Dagger module makes the
 * fragment injectable.
 */
package com.priririx.liberty.ui.home.spotify

import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import com.priririx.android_liberty.ui.LibertyAppBarLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.android_liberty.utils.URLUtil
import com.priririx.liberty.R
import com.priririx.liberty.common.utils.SpotifyUtil
import com.priririx.liberty.di.FragmentScoped
import com.priririx.liberty.di.ViewModelModule
import com.priririx.liberty.ui.home.HomeFragment
import com.priririx.liberty.ui.home.HomeViewModel
import dagger.android.ContributesAndroidInjector

class SpotifyFragment : HomeFragment() {

    override fun getLayoutRes(): Int {
        return R.layout.fragment_spotify
    }

    private lateinit var viewModel: SpotifyViewModel

    /**
     * Needs the view to exist: view!! throws if this runs before the view is created or after it
     * is destroyed.
     */
    override fun getAppBarLayout(): LibertyAppBarLayout? =
            this.view!!.findViewById(R.id.fragment_spotify_appbar)

    override fun onAttach(context: Context?) {
        super.onAttach(context)

        // Assigned here so requireViewModel can return it; calling that before onAttach throws,
        // because the lateinit field is still unassigned.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(SpotifyViewModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume rather than once, so returning after installing Spotify switches
        // the label and click action to opening it.
        if (SpotifyUtil.hasSpotify(requireActivityContext())) {
            val view = this.view!!.findViewById<LibertyTextView>(R.id.fragment_spotify_text)
            view?.setText(R.string.open_spotify_app)

            DelayedClickListener(this.view!!.findViewById<LinearLayout>(R.id.fragment_spotify_image_content), View.OnClickListener {
                SpotifyUtil.startSpotify(requireActivityContext())
            })
        } else {
            val view = this.view!!.findViewById<LibertyTextView>(R.id.fragment_spotify_text)
            view?.setText(R.string.get_spotify_free)

            DelayedClickListener(this.view!!.findViewById<LinearLayout>(R.id.fragment_spotify_image_content), View.OnClickListener {
                SpotifyUtil.installSpotify(requireActivityContext())
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound once per created view, because the learn-more action does not depend on whether
        // Spotify is installed.
        DelayedClickListener(this.view!!.findViewById<LibertyTextView>(R.id.fragment_spotify_learn_more), View.OnClickListener {
            URLUtil.showWebUrl(requireActivityContext(), R.string.url_spotify_learn_more)
        })
    }

    override fun requireViewModel(): HomeViewModel {
        return viewModel
    }

    @dagger.Module
    abstract class Module {
        @FragmentScoped
        @ContributesAndroidInjector(modules = arrayOf(ViewModelModule::class))
        abstract fun fragment(): SpotifyFragment
    }
}
