/*
 * Extends HomeViewModel with one suspending call that asks a node for its device info through
 * libertyAPIRepository. It also exposes the injected node, device-detail and filter repositories
 * as public properties.
 */
package com.priririx.liberty.ui.home.blefilter

import android.app.Application
import com.priririx.liberty.network.api.APIService
import com.priririx.liberty.repositories.BLEFilterRepository
import com.priririx.liberty.repositories.LibertyAPIRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.noderepository.DeviceInfoDetailRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject

class BLEFilterViewModel @Inject constructor(application: Application, wifiRepository: WifiRepository, val nodesRepository: NodesRepository, val libertyAPIRepository: LibertyAPIRepository, val deviceInfoDetailRepository: DeviceInfoDetailRepository, val bleFilterRepository: BLEFilterRepository) : HomeViewModel(application, wifiRepository) {

  /**
   * Suspends until postStateDMessage returns and then discards its result, so callers see only
   * completion or a thrown exception; nodeId selects the node the DeviceInfoRequest is addressed
   * to.
   */
  suspend fun getNodeInfo(nodeId: String){
    libertyAPIRepository.postStateDMessage(nodeId, APIService.DeviceInfoRequest())
  }

}
