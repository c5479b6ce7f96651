package com.priririx.liberty.ui.home

import android.os.Bundle
import android.support.v4.app.Fragment
import com.priririx.liberty.R
import com.priririx.liberty.common.NetworkController
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.common.activities.AbstractActivity
import com.priririx.liberty.ui.common.fragments.AbstractFragment
import javax.inject.Inject

/**
 * The app's only activity; every screen is a fragment that HomeRouter places in
 * activity_home_content.
 */
class HomeActivity : AbstractActivity<HomeRouter>() {

    @Inject
    lateinit var router: HomeRouter

    @Inject
    lateinit var wifiRepository: WifiRepository

    @Inject
    lateinit var networkController: NetworkController

    override fun getCurrentFragment(): Fragment? = router.getCurrentFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)

        // After a recreation the fragment manager restores the screens itself.
        if (savedInstanceState == null) {
            router.showStagingFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        // Navigation that was queued while the state was saved runs now.
        router.processQueuedRunnables()
    }

    override fun onBackPressed() {
        // The screen on top may handle back itself.
        if ((getCurrentFragment() as? AbstractFragment)?.onBackPressed() == true) {
            return
        }

        // Staging is the first entry on the back stack; popping it would leave an empty screen.
        if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Permissions are requested for the activity (LocationPermission), so the results are handed
     * on to the fragments, which check the request code themselves.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        supportFragmentManager.fragments.forEach {
            it.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
