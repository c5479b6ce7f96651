package com.priririx.liberty.models.nodedetails

import com.priririx.liberty.models.Node

/**
 * The audio tile a node is playing, built from an [com.priririx.liberty.models.AudioTile].
 * Tile ids look like "<source node id>+<plug-in>", e.g. "abc+audiod-plug-in-analog".
 * State 1 is playing and 2 is paused.
 */
data class TileDetail(
        val tileId: String,
        val service: String,
        val state: Int,
        val artist: String?,
        val title: String?,
        val album: String?,
        val albumURI: String?,
        val artistURI: String?,
        val originalTrackURI: String?,
        val trackURI: String?,
        val enabledPlaybackActions: List<String>,
        val audioFormat: Map<String, Any>) : NodeDetail() {

    enum class StreamType { Dolby, Other }

    val sourceNodeId: String
        get() = tileId.substringBefore("+")

    val isPausePlaybackEnabled get() = isActionEnabled(ACTION_PAUSE)
    val isPlayPlaybackEnabled get() = isActionEnabled(ACTION_PLAY)
    val isNextTrackPlaybackEnabled get() = isActionEnabled(ACTION_NEXT_TRACK)
    val isPreviousTrackPlaybackEnabled get() = isActionEnabled(ACTION_PREVIOUS_TRACK)
    val isRelativeBackwardPlaybackEnabled get() = isActionEnabled(ACTION_RELATIVE_BACKWARD)
    val isRelativeForwardPlaybackEnabled get() = isActionEnabled(ACTION_RELATIVE_FORWARD)

    /**
     * The keys of audio_format are not in the sources, so any value naming Dolby or AC-3 marks a
     * Dolby stream.
     */
    val streamType: StreamType
        get() = if (audioFormat.values.any { it.toString().contains("dolby", true) || it.toString().contains("ac3", true) })
            StreamType.Dolby else StreamType.Other

    private fun isActionEnabled(action: String) = enabledPlaybackActions.any { it.equals(action, true) }

    fun isPlaying() = state == 1

    fun isPlayingAnalog() = tileId.contains(Node.TILE_ANALOG)

    fun isPlayingOptical() = tileId.contains(Node.TILE_OPTICAL)

    fun isPlayingBluetooth() = tileId.contains(TILE_BLUETOOTH)

    companion object {
        const val TILE_BLUETOOTH = "audiod-plug-in-bluetooth"

        // Names in enabledPlaybackActions, compared ignoring case.
        const val ACTION_PLAY = "play"
        const val ACTION_PAUSE = "pause"
        const val ACTION_NEXT_TRACK = "nextTrack"
        const val ACTION_PREVIOUS_TRACK = "previousTrack"
        const val ACTION_RELATIVE_BACKWARD = "relativeBackward"
        const val ACTION_RELATIVE_FORWARD = "relativeForward"

        /**
         * The part before the "+", or null when the tile id has none.
         */
        @JvmStatic
        fun getNodeIdFromTileId(tileId: String): String? =
            if (tileId.contains("+")) tileId.substringBefore("+") else null
    }
}
