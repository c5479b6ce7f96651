/*
 * Immutable holder for one node's network settings, where only wifiName and wifiSignal may be
 * null; toString prints every field, quoting the non-null strings.
 */
package com.priririx.liberty.models

class NetworkInfo(
        val nodeId: String,
        val ip: String,
        val mac: String,
        val isWifi: Boolean,
        val dnsAddress: String,
        val routerAddress: String,
        val subnetMask: String,
        val wifiName: String?,
        val wifiSignal: String?) {

    override fun toString(): String {
        return "NetworkInfo(nodeId='$nodeId', ip='$ip', mac='$mac', isWifi=$isWifi, dnsAddress='$dnsAddress', routerAddress='$routerAddress', subnetMask='$subnetMask', wifiName=$wifiName, wifiSignal=$wifiSignal)"
    }

}
