/*
 * Node detail reporting infrared learning progress, meaning which button is being learned and
 * which stage it reached, compared by value.
 */
package com.priririx.liberty.models.nodedetails

class IRLearningDetail(
        val state: IRLearningDetail.State,
        val button: IRLearningDetail.Button) : NodeDetail() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IRLearningDetail

        if (state != other.state) return false
        if (button != other.button) return false

        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + button.hashCode()
        return result
    }

    override fun toString(): String {
        return "IRLearningDetail(state=$state, button=$button)"
    }

    /**
     * Three trials each have a Received and a Started value, alongside None, Success and Failure,
     * and ordinals follow this listing.
     */
    enum class State {
        None, Trial1Received, Trial1Started, Trial2Received, Trial2Started, Trial3Received, Trial3Started, Success, Failure
    }

    /**
     * Volume down, volume up and mute are the buttons that can be learned.
     */
    enum class Button {
        VolDown, VolUp, Mute
    }
}
