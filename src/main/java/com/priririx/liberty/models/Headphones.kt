/*
 * Stores headphones keyed by MAC address, so adding one with a known address replaces the stored
 * entry.
 */
package com.priririx.liberty.models

class Headphones : HashMap<String, Headphone>() {
    fun putHeadphone(headphone: Headphone) {
        // A headphone without a MAC address has no key and is dropped.
        if (headphone.macAddress == null) {
            return
        }
        if (this.containsKey(headphone.macAddress)) {
            put(headphone.macAddress, headphone)
        } else {
            put(headphone.macAddress, headphone)
        }
    }
}
