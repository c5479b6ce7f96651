/*
 * Extends HomeViewModel with the nodes repository as a public property and a nullable
 * desiredSpaceName that callers set and read; it starts null and nothing here changes it.
 */
package com.priririx.liberty.ui.home.changespacelist

import android.app.Application
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

class ChangeSpaceListViewModel @Inject constructor(application: Application, wifiRepository: WifiRepository, val nodesRepository: NodesRepository) : HomeViewModel(application, wifiRepository) {
  var desiredSpaceName: String? = null
}
