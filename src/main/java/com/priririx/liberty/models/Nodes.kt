package com.priririx.liberty.models

import com.priririx.liberty.repositories.NodesRepository

class Nodes : HashSet<Node> {

    constructor() : super()

    /**
     * Copies entries into a new set, so later changes to either set do not affect the other.
     */
    constructor(nodes: Nodes) : super() {
        for (node in nodes) {
            add(node)
        }
    }

    /**
     * Gets the spaces of the nodes that have a space name, leaving out bass nodes
     * @return a list of those spaces
     */
    fun getSpaceListForStaging(): List<Space> {
        val spacesHashSet: HashSet<Space> = hashSetOf()
        for (node in this) {
            // Nodes with no space name or marked as bass are skipped; duplicates of a space
            // collapse in the set.
            if (node.spaceName.isEmpty() || node.isBass()) {
                continue
            }
            spacesHashSet.add(node.space)
        }

        // The list order follows hash iteration and is not stable.
        return spacesHashSet.toList()
    }

    /**
     * Gets the spaces of the registered nodes
     * @return a set of spaces for the nodes that have a space name
     */
    fun getSpaces(): Set<Space> {
        val spacesHashSet = hashSetOf<Space>()
        for (node in this) {
            if (node.spaceName.isEmpty()) {
                continue
            }
            spacesHashSet.add(node.space)
        }

        return spacesHashSet
    }

    /**
     * Gets the spaces of the registered nodes
     * @return a list of spaces for the nodes that have a space name
     */
    fun getSpacesList(): List<Space> {
        return getSpaces().toList()
    }

    // True if a space other than the given one has an odd number of duo nodes
    fun hasOtherSpaceWithIncompleteDuo(space: SpaceName): Boolean {
        val incompleteDuoSpaces = hashSetOf<SpaceName>()
        for (node in this) {
            // Only duo nodes with a space name outside the given space are counted.
            if (!node.isDuo() || node.spaceName.isEmpty() || node.spaceName == space) {
                continue
            }
            // Toggling membership tracks parity: two duo nodes in one space cancel, three leave it
            // incomplete.
            if (incompleteDuoSpaces.contains(node.spaceName)) {
                // pair found removing
                incompleteDuoSpaces.remove(node.spaceName)
            } else {
                incompleteDuoSpaces.add(node.spaceName)
            }
        }

        return incompleteDuoSpaces.isNotEmpty()
    }

}

/**
 * Wraps the repository's current value; later repository changes aren't re-read here.
 */
fun NodesRepository.getNodes(): Nodes = Nodes(this.value)
