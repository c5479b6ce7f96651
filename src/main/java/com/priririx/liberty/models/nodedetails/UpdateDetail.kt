package com.priririx.liberty.models.nodedetails

/**
 * Software update state of a node: the pending version and its notes, and the install progress.
 * A progress of -1.0 means an update is available but not started.
 */
class UpdateDetail(
        var version: String? = null,
        var notes: String? = null,
        var progress: Double = -1.0,
        var lastUpdateProgress: Long = 0L) : NodeDetail() {

    /**
     * True while progress reports keep arriving, i.e. the last one is less than
     * TIME_TO_WAIT_FOR_UPDATE ms old.
     */
    val isUpdating: Boolean
        get() = progress != -1.0 && System.currentTimeMillis() - lastUpdateProgress < TIME_TO_WAIT_FOR_UPDATE

    override fun toString(): String {
        return "UpdateDetail(version=$version, notes=$notes, progress=$progress, lastUpdateProgress=$lastUpdateProgress)"
    }

    companion object {
        /**
         * Five minutes, enough for a node to install and restart after its last progress report.
         */
        const val TIME_TO_WAIT_FOR_UPDATE = 5 * 60 * 1000L
    }
}
