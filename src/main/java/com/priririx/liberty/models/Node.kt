/*
 * Models one networked speaker node and the rules for which node types may share a named space.
 * Node values compare and hash by nodeId alone, and the instance helpers test the type or role
 * string against the companion constants. canAddToSpace scans a Nodes collection and returns the
 * first conflict it finds as a SpaceAssignmentError. getResourcesForSpaceAssignmentError turns
 * that error and the incoming type into a localized title, a message and a drawable id for
 * display, or null when no mapping exists. The two companion functions are meant to be called in
 * that order.
 */
package com.priririx.liberty.models

import android.content.Context
import com.priririx.liberty.R

/**
 * Holds a node's properties as plain strings, except the two space fields, which use the SpaceId
 * and SpaceName wrapper types; the constructor does no validation, so any type or role string is
 * accepted.
 */
class Node(
    val available: String,
    val name: String,
    val nodeId: String,
    val protocol: String,
    val role: String?,
    val spaceId: SpaceId,
    val spaceName: SpaceName,
    val type: String,
    val version: String,
) {

    /**
     * Builds a new Space from spaceId and spaceName on every read, so repeated reads give separate
     * objects rather than one cached instance.
     */
    val space: Space
        get() = Space(spaceId, spaceName)

    /**
     * Equality rests on identity first, then on an exact class match, so an instance of a subclass
     * never equals a plain Node.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Node

        // Only nodeId is compared, so two Nodes with the same id but a different name, space or
        // version count as equal; sets and maps therefore keep one entry per id.
        if (nodeId != other.nodeId) return false

        return true
    }

    /**
     * Hashes nodeId alone to stay consistent with equals, which also compares nothing but nodeId.
     */
    override fun hashCode(): Int {
        return nodeId.hashCode()
    }

    fun isAudio() =
        isTypeAudio(type)

    fun isBar() =
        isTypeBar(type)

    fun isBass() =
        isTypeBass(type)

    fun isDuo() =
        isTypeDuo(type)

    /**
     * Needs both the id and the name to match; canAddToSpace, by contrast, compares spaceName
     * only.
     */
    fun isInSpace(space: Space) =
        this.spaceId == space.spaceId && this.spaceName == space.spaceName

    /**
     * role is nullable, so a node with a null role is never primary; the comparison is exact and
     * case-sensitive.
     */
    fun isPrimary() =
        role== ROLE_PRIMARY

    fun isWedge() =
        isTypeWedge(type)

    override fun toString() =
        "Node(available='$available', name='$name', nodeId='$nodeId', protocol='$protocol', role='$role', spaceId='$spaceId', spaceName='$spaceName', type='$type', version='$version')"

    /**
     * None means the type may be added; IncompleteDuo comes from the duo check on other spaces,
     * and each Has value names the existing node type that blocks the addition.
     */
    enum class SpaceAssignmentError {
        None,
        IncompleteDuo,
        HasAudio,
        HasBar,
        HasBass,
        HasDuo,
        HasWedge
    }

    companion object {

        @JvmStatic
        val TYPE_PS1 = "com.priririx.liberty.ps1"
        @JvmStatic
        val TYPE_CONNECT = "com.priririx.liberty.connect"
        @JvmStatic
        val TYPE_SB1 = "com.priririx.liberty.sb1"
        @JvmStatic
        val TYPE_SW1 = "com.priririx.liberty.sw1"
        @JvmStatic
        val TYPE_ST1 = "com.priririx.liberty.st1"
        @JvmStatic
        val TYPE_VH1 = "com.priririx.liberty.vh1"

        @JvmStatic
        val ROLE_PRIMARY = "primary"
        @JvmStatic
        val ROLE_SECONDARY = "secondary"
        @JvmStatic
        val ROLE_NONE = ""

        @JvmStatic
        val CHANNEL_FRONT_LEFT = "front_left"
        @JvmStatic
        val CHANNEL_FRONT_RIGHT = "front_right"

        @JvmStatic
        val TILE_OPTICAL = "audiod_plugin_spdif"
        @JvmStatic
        val TILE_ANALOG = "audiod-plug-in-analog"

        /**
         * Both limits are character counts of a String, so each UTF-16 unit counts once, including
         * each half of a surrogate pair.
         */
        @JvmStatic
        val MAX_INPUT_CHARACTERS = 16
        @JvmStatic
        val MAX_SPACE_CHARACTERS = 16

        /**
         * Strictly greater than the limit, so a name of exactly 16 characters passes and a name of
         * 17 fails.
         */
        @JvmStatic
        fun isSpaceNameTooLong(space: String) =
            space.length > MAX_SPACE_CHARACTERS

        @JvmStatic
        fun spaceStartsWithSpace(space: String): Boolean {
            return space.startsWith(" ")
        }

        /**
         * Tests only a literal space character at either end; tabs or other whitespace are not
         * caught, and the empty string returns false.
         */
        @JvmStatic
        fun spaceNameHasInvalidSpacing(space: String): Boolean {
            return space.startsWith(" ") || space.endsWith(" ")
        }

        @JvmStatic
        fun isTypeAudio(type: String) =
            type == TYPE_CONNECT

        @JvmStatic
        fun isTypeBar(type: String) =
            type == TYPE_SB1

        @JvmStatic
        fun isTypeBass(type: String) =
            type == TYPE_SW1

        @JvmStatic
        fun isTypeDuo(type: String) =
            type == TYPE_ST1

        @JvmStatic
        fun isTypeWedge(type: String) =
            type == TYPE_PS1

        /**
         * Validation to check that a node type can be added to the named space.
         */
        @JvmStatic
        fun canAddToSpace(
            type: String,
            spaceName: SpaceName,
            nodes: Nodes
        ): SpaceAssignmentError {
            // Each branch scans nodes in order and returns on the first conflicting node in the
            // named space, so when several conflicts exist, the one reported depends on iteration
            // order. A type that matches no branch, such as TYPE_VH1, and a bass that meets only
            // non-bass nodes both fall through to None.
            when {
                isTypeAudio(type) -> {
                    // A connect-type node conflicts only with another audio node or a bar in the
                    // same space; a bass, duo or wedge there does not block it.
                    nodes.forEach { node ->
                        if (node.spaceName == spaceName) {
                            when {
                                node.isAudio() -> {
                                    return SpaceAssignmentError.HasAudio
                                }
                                node.isBar() -> {
                                    return SpaceAssignmentError.HasBar
                                }
                            }
                        }
                    }
                }
                // A bar conflicts with every listed type except bass: audio, duo, wedge and
                // another bar all return their matching error.
                isTypeBar(type) -> {
                    nodes.forEach { node ->
                        if (node.spaceName == spaceName) {
                            when {
                                node.isAudio() -> {
                                    return SpaceAssignmentError.HasAudio
                                }
                                node.isDuo() -> {
                                    return SpaceAssignmentError.HasDuo
                                }
                                node.isWedge() -> {
                                    return SpaceAssignmentError.HasWedge
                                }
                                node.isBar() -> {
                                    return SpaceAssignmentError.HasBar
                                }
                            }
                        }
                    }
                }
                // Bass checks only for another bass in the same space, so any number of other node
                // types may share the space with it.
                isTypeBass(type) -> {
                    nodes.forEach { node ->
                        if (node.spaceName == spaceName && node.isBass()) {
                            return SpaceAssignmentError.HasBass
                        }
                    }
                }
                // duos counts existing duo nodes in the target space, so that one duo may join
                // another to form a pair.
                isTypeDuo(type) -> {
                    var duos = 0
                    // This check runs before the scan, so IncompleteDuo takes priority over any
                    // conflict in the target space itself.
                    if (nodes.hasOtherSpaceWithIncompleteDuo(spaceName)) {
                        return SpaceAssignmentError.IncompleteDuo
                    }

                    // A wedge or a bar returns at once, while a duo only adds to the counter.
                    nodes.forEach { node ->
                        if (node.spaceName == spaceName) {
                            when {
                                node.isWedge() -> {
                                    return SpaceAssignmentError.HasWedge
                                }
                                node.isBar() -> {
                                    return SpaceAssignmentError.HasBar
                                }
                                node.isDuo() -> {
                                    duos++
                                }
                            }

                            // The count is checked after each node in the space. With one existing
                            // duo, duos becomes 1 and the new node can complete the pair; with
                            // two, the second raises duos to 2 and HasDuo returns.
                            if (duos > 1) {
                                return SpaceAssignmentError.HasDuo
                            }
                        }
                    }
                }
                // A wedge conflicts with a duo, another wedge or a bar; audio and bass nodes in
                // the same space are allowed.
                isTypeWedge(type) -> {
                    nodes.forEach { node ->
                        if (node.spaceName == spaceName) {
                            when {
                                node.isDuo() -> {
                                    return SpaceAssignmentError.HasDuo
                                }
                                node.isWedge() -> {
                                    return SpaceAssignmentError.HasWedge
                                }
                                node.isBar() -> {
                                    return SpaceAssignmentError.HasBar
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when no branch returned early, including for an empty nodes collection.
            return SpaceAssignmentError.None
        }

        /**
         * The Triple is ordered title, message, illustration. For example, HasBar with a duo type
         * gives a title formatted with the duo and bar strings, a message formatted with the duo
         * string, the bar string and spaceName.value, and R.drawable.bar as the illustration.
         */
        @JvmStatic
        fun getResourcesForSpaceAssignmentError(
            context: Context,
            spaceAssignmentError: SpaceAssignmentError,
            type: String,
            spaceName: SpaceName
        ): Triple<String, String, Int>? {
            // These vals are declared without values; Kotlin's definite assignment makes every
            // branch below either set all three or return null.
            val title: String
            val illustration: Int
            val message: String
            // None and any pairing of error and type not listed below return null, so callers must
            // handle a missing result.
            when (spaceAssignmentError) {
                // HasAudio is mapped only for audio and bar types, the two types whose checks in
                // canAddToSpace can return it.
                SpaceAssignmentError.HasAudio -> {
                    val typeString: String
                    when {
                        isTypeAudio(type) -> {
                            typeString = context.getString(R.string.formation_audio)
                            title = context.getString(
                                R.string.only_one_formation_can_be_added_to_this_space,
                                typeString
                            )
                        }
                        isTypeBar(type) -> {
                            typeString = context.getString(R.string.formation_bar)
                            title = context.getString(
                                R.string.a_formation_cant_be_added_to_the_same_space_as,
                                typeString,
                                context.getString(R.string.formation_audio)
                            )
                        }
                        else -> return null
                    }
                    // The illustration shows the node already in the space, not the type being
                    // added, and the message names both types and the space.
                    illustration = R.drawable.audio
                    message = context.getString(
                        R.string.add_formation_to_a_different_space_or_remove_your_formation_bar_from_the_space_to_continue_setup,
                        typeString,
                        context.getString(R.string.formation_audio),
                        spaceName.value
                    )
                }
                // HasBar is mapped for audio, bar, duo and wedge types, matching every branch of
                // canAddToSpace that can return it.
                SpaceAssignmentError.HasBar -> {
                    val typeString: String
                    when {
                        isTypeAudio(type) -> {
                            typeString = context.getString(R.string.formation_audio)
                            title = context.getString(
                                R.string.a_formation_cant_be_added_to_the_same_space_as,
                                typeString, context.getString(R.string.formation_bar)
                            )
                        }
                        isTypeBar(type) -> {
                            typeString = context.getString(R.string.formation_bar)
                            title = context.getString(
                                R.string.only_one_formation_can_be_added_to_this_space,
                                typeString
                            )
                        }
                        isTypeDuo(type) -> {
                            typeString = context.getString(R.string.formation_duo)
                            title = context.getString(
                                R.string.a_formation_cant_be_added_to_the_same_space_as,
                                typeString, context.getString(R.string.formation_bar)
                            )
                        }
                        isTypeWedge(type) -> {
                            typeString = context.getString(R.string.formation_wedge)
                            title = context.getString(
                                R.string.a_formation_cant_be_added_to_the_same_space_as,
                                typeString, context.getString(R.string.formation_bar)
                            )
                        }
                        else -> return null
                    }
                    // Like the other Has cases, the message string takes the new type, the
                    // blocking type and the space name as its three format arguments.
                    illustration = R.drawable.bar
                    message = context.getString(
                        R.string.add_formation_to_a_different_space_or_remove_your_formation_bar_from_the_space_to_continue_setup,
                        typeString,
                        context.getString(R.string.formation_bar),
                        spaceName.value
                    )
                }
                // HasBass is reachable only from a bass being added, so only that type is mapped.
                SpaceAssignmentError.HasBass -> {
                    val typeString: String
                    when {
                        isTypeBass(type) -> {
                            typeString = context.getString(R.string.formation_bass)
                            title = context.getString(
                                R.string.only_one_formation_can_be_added_to_this_space,
                                typeString
                            )
                        }

                        else -> return null
                    }
                    illustration = R.drawable.bass
                    message = context.getString(
                        R.string.add_formation_to_a_different_space_or_remove_your_formation_bar_from_the_space_to_continue_setup,
                        typeString,
                        context.getString(R.string.formation_bass),
                        spaceName.value
                    )
                }
                // HasDuo covers a bar or wedge meeting a duo, and a third duo going into a space
                // that already holds a pair.
                SpaceAssignmentError.HasDuo -> {
                    val typeString: String
                    when {
                        isTypeBar(type) -> {
                            typeString = context.getString(R.string.formation_bar)
                            title = context.getString(
                                R.string.a_formation_cant_be_added_to_the_same_space_as,
                                typeString, context.getString(R.string.formation_duo)
                            )
                        }
                        // A duo uses a fixed title with no format arguments, since the conflict is
                        // the pair limit rather than a second type.
                        isTypeDuo(type) -> {
                            typeString = context.getString(R.string.formation_duo)
                            title = context.getString(R.string.only_one_pair_of_formation_duos_can_be_added_to_this_space)
                        }
                        isTypeWedge(type) -> {
                            typeString = context.getString(R.string.formation_wedge)
                            title = context.getString(
                                R.string.a_formation_cant_be_added_to_the_same_space_as,
                                typeString, context.getString(R.string.formation_duo)
                            )
                        }
                        else -> return null
                    }
                    illustration = R.drawable.lst
                    message = context.getString(
                        R.string.add_formation_to_a_different_space_or_remove_your_formation_bar_from_the_space_to_continue_setup,
                        typeString,
                        context.getString(R.string.formation_duo),
                        spaceName.value
                    )
                }
                // HasWedge is mapped for bar, wedge and duo types, the types whose branches in
                // canAddToSpace return it.
                SpaceAssignmentError.HasWedge -> {
                    val typeString: String
                    when {
                        isTypeBar(type) -> {
                            typeString = context.getString(R.string.formation_bar)
                            title = context.getString(
                                R.string.a_formation_cant_be_added_to_the_same_space_as,
                                typeString, context.getString(R.string.formation_wedge)
                            )
                        }
                        isTypeWedge(type) -> {
                            typeString = context.getString(R.string.formation_wedge)
                            title = context.getString(
                                R.string.only_one_formation_can_be_added_to_this_space,
                                typeString
                            )
                        }
                        isTypeDuo(type) -> {
                            typeString = context.getString(R.string.formation_duo)
                            title = context.getString(
                                R.string.a_formation_cant_be_added_to_the_same_space_as,
                                typeString, context.getString(R.string.formation_wedge)
                            )
                        }
                        else -> return null
                    }
                    illustration = R.drawable.wedge
                    message = context.getString(
                        R.string.add_formation_to_a_different_space_or_remove_your_formation_bar_from_the_space_to_continue_setup,
                        typeString,
                        context.getString(R.string.formation_wedge),
                        spaceName.value
                    )
                }
                // IncompleteDuo ignores type and spaceName, so its title and message take no
                // format arguments.
                SpaceAssignmentError.IncompleteDuo -> {
                    illustration = R.drawable.illustration_linked_duo
                    title =
                        context.getString(R.string.formation_duo_must_be_set_up_as_a_pair)
                    message = context.getString(
                        R.string.plug_in_your_second_speaker_wait_for_it_to_boot_up_and_try_again
                    )
                }
                else -> return null
            }
            // Only reached after a branch has assigned all three values; every unmapped case has
            // already returned null.
            return Triple(title, message, illustration)
        }
    }
}
