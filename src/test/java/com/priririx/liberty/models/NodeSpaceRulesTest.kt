/*
 * Checks the static space rules on Node. canAddToSpace takes a node type, a target space name and
 * the current Nodes, and returns a SpaceAssignmentError; the name checks cover length and leading
 * or trailing spaces. Every test builds its Nodes with the node helper, which fixes all other
 * constructor fields so that only id, type and space vary.
 */
package com.priririx.liberty.models

import android.app.Application
import com.priririx.liberty.models.Node.SpaceAssignmentError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NodeSpaceRulesTest {

    /**
     * The same text becomes both the space id and the space name, so a node made with "Kitchen"
     * sits in the space that kitchen names.
     */
    private fun node(id: String, type: String, space: String) =
        Node("true", id, id, "1", null, SpaceId(space), SpaceName(space), type, "1.0")

    private fun nodes(vararg node: Node) = Nodes().apply { node.forEach { add(it) } }

    private val kitchen = SpaceName("Kitchen")

    @Test
    fun eachTypeConflictsWithTheTypesOfItsRule() {
        val home = nodes(node("bar", Node.TYPE_SB1, "Kitchen"), node("bass", Node.TYPE_SW1, "Den"))
        // A Bar in Kitchen is expected to block a connect or PS1 node there but not a SW1. The SW1
        // already in Den blocks a second one, and Office, which holds nothing, accepts.
        assertEquals(SpaceAssignmentError.HasBar, Node.canAddToSpace(Node.TYPE_CONNECT, kitchen, home))
        assertEquals(SpaceAssignmentError.HasBar, Node.canAddToSpace(Node.TYPE_PS1, kitchen, home))
        assertEquals(SpaceAssignmentError.None, Node.canAddToSpace(Node.TYPE_SW1, kitchen, home))
        assertEquals(SpaceAssignmentError.HasBass, Node.canAddToSpace(Node.TYPE_SW1, SpaceName("Den"), home))
        assertEquals(SpaceAssignmentError.None, Node.canAddToSpace(Node.TYPE_CONNECT, SpaceName("Office"), home))
    }

    @Test
    fun duosComeInPairs() {
        val oneDuo = nodes(node("left", Node.TYPE_ST1, "Kitchen"))
        assertEquals(SpaceAssignmentError.None, Node.canAddToSpace(Node.TYPE_ST1, kitchen, oneDuo))

        val pair = nodes(node("left", Node.TYPE_ST1, "Kitchen"), node("right", Node.TYPE_ST1, "Kitchen"))
        assertEquals(SpaceAssignmentError.HasDuo, Node.canAddToSpace(Node.TYPE_ST1, kitchen, pair))

        // an unfinished pair elsewhere comes first
        val unfinished = nodes(node("left", Node.TYPE_ST1, "Den"), node("wedge", Node.TYPE_PS1, "Kitchen"))
        // The lone ST1 in Den yields IncompleteDuo even for Kitchen, which holds only a PS1. Den
        // itself, holding that one ST1, reports HasDuo when a PS1 is offered.
        assertEquals(SpaceAssignmentError.IncompleteDuo, Node.canAddToSpace(Node.TYPE_ST1, kitchen, unfinished))
        assertEquals(SpaceAssignmentError.HasDuo, Node.canAddToSpace(Node.TYPE_PS1, SpaceName("Den"), unfinished))
    }

    @Test
    fun spaceNameLimits() {
        assertFalse(Node.isSpaceNameTooLong("x".repeat(Node.MAX_SPACE_CHARACTERS)))
        assertTrue(Node.isSpaceNameTooLong("x".repeat(Node.MAX_SPACE_CHARACTERS + 1)))
        assertTrue(Node.spaceNameHasInvalidSpacing(" Kitchen"))
        assertTrue(Node.spaceNameHasInvalidSpacing("Kitchen "))
        assertFalse(Node.spaceNameHasInvalidSpacing("Living Room"))
    }
}
