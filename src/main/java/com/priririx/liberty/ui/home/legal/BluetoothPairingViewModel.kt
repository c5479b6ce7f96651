/*
 * Decides whether a node belongs to a given space and exposes the pairing repository that the
 * pairing screen observes.
 */
package com.priririx.liberty.ui.home.legal

import android.app.Application
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.noderepository.BluetoothPairingRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class BluetoothPairingViewModel @Inject constructor (application: Application,
                                                     wifiRepository: WifiRepository,
                                                     val nodesRepository: NodesRepository,
                                                     val bluetoothPairingRepository: BluetoothPairingRepository) : HomeViewModel(application, wifiRepository) {

    /**
     * Looks the node up on Dispatchers.Default. An unknown id gives a null space name, which never
     * equals the non-null argument, so the result is false. For example, a node in space X checked
     * against space Y also gives false.
     */
    suspend fun isNodeIdInSpaceName(nodeId: String, spaceName: SpaceName): Boolean {
        return withContext(Dispatchers.Default) {
            nodesRepository.getNodeWithId(nodeId)?.spaceName == spaceName
        }
    }
}
