/*
 * View model for the Spotify screen that adds nothing to HomeViewModel; Dagger builds it from the
 * application and the Wi-Fi repository.
 */
package com.priririx.liberty.ui.home.spotify

import android.app.Application
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

class SpotifyViewModel @Inject constructor(application: Application, wifiRepository: WifiRepository) : HomeViewModel(application, wifiRepository)
