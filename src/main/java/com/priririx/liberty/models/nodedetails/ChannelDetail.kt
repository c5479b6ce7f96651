/*
 * Node detail holding an optional channel name, checked against the front-left and front-right
 * values.
 */
package com.priririx.liberty.models.nodedetails

class ChannelDetail(
        var channel: String? = null) : NodeDetail() {

    fun isLeft(): Boolean {
        // A null channel gives false.
        return channel == "front_left";
    }

    fun isRight(): Boolean {
        return channel == "front_right";
    }

    override fun toString(): String {
        return "ChannelDetail(channel=$channel)"
    }

}
