/*
 * STAND-IN (not part of the app): the stand-in speaker's answers to the settings screens' requests (restart, factory
 * reset, system diagnostics, play sound, Bluetooth-in pairing and disconnect, IR remote learning (timing out on a node
 * with [IR_NO_SIGNAL]) and forgetting) and the software update (download progress, install, back with the offered
 * firmware [Home.updateVersion]).
 * Each changes the speaker's home and pushes what a speaker would; what was done is kept in [SettingsLog].
 * Speaker installs these handlers when it is made; tests act as the phone with [pairPhone].
 */
package standin.speaker

import java.util.Collections
import java.util.WeakHashMap

/** What the settings requests did, per node id. */
class SettingsLog {
    val restarts = mutableListOf<String>()
    val resets = mutableListOf<String>()
    val diagnostics = mutableListOf<String>()
    val soundsPlayed = mutableListOf<String>()
}

private val logs = Collections.synchronizedMap(WeakHashMap<Speaker, SettingsLog>())

val Speaker.settingsLog: SettingsLog get() = synchronized(logs) { logs.getOrPut(this) { SettingsLog() } }

private const val PAIRING = "liberty.oobed.bluetooth.in_pairing_mode"
private const val CONNECTED_DEVICE = "liberty.oobed.bluetooth.connected_device_info"
private const val LEARNED = "standin.ir_buttons_learned"
/** Set true in a node's properties by a test: no remote's signal reaches it, so learning a button times out. */
const val IR_NO_SIGNAL = "standin.ir_no_signal"

/** Runs after the reply has gone out, as a speaker does after answering. */
private fun later(ms: Long, block: () -> Unit) = Thread { Thread.sleep(ms); block() }.start()

fun Speaker.installSettings() {
    // a restarting node leaves the mesh and joins it again
    methods["request_restart"] = { n, _ ->
        settingsLog.restarts.add(n.nodeId)
        later(1500) { synchronized(this) { push("nodeConnected(nodeID, info)", mapOf("nodeID" to n.nodeId, "info" to n.info())) } }
        emptyMap()
    }
    // a reset node forgets its home and leaves the mesh
    methods["request_factory_reset"] = { n, _ ->
        settingsLog.resets.add(n.nodeId)
        later(300) { removeNode(n.nodeId) }
        emptyMap()
    }
    // an update downloads (progress pushed), installs and the node joins again with the new firmware
    methods["start_software_update"] = { n, _ ->
        home.updateVersion?.takeIf { it != n.version }?.let { version ->
            later(300) {
                for (step in 1..4) {
                    pushMethod(n.nodeId, "update_download_progress", mapOf("percent_complete" to step / 4.0))
                    Thread.sleep(300)
                }
                pushMethod(n.nodeId, "success", emptyMap(), replyTo = "update_install_started")
                Thread.sleep(1500)
                synchronized(this) { n.version = version; push("nodeConnected(nodeID, info)", mapOf("nodeID" to n.nodeId, "info" to n.info())) }
            }
            emptyMap()
        }
    }
    commands["liberty.oobed.command.collect_system_info"] = { n, _ -> settingsLog.diagnostics.add(n.nodeId); emptyMap() }
    commands["liberty.oobed.command.play_sound"] = { n, _ -> settingsLog.soundsPlayed.add(n.nodeId); emptyMap() }
    // the connected phone is looked up before it is told, after the pairing state
    val getProperty = methods.getValue("get_property")
    methods["get_property"] = { n, p ->
        if (p["property"] != CONNECTED_DEVICE) getProperty(n, p)
        else { later(300) { pushMethod(n.nodeId, "success", getProperty(n, p)!!, replyTo = "get_property") }; null }
    }
    commands["liberty.oobed.bluetooth.command.enter_pairing_mode"] = { n, _ -> setProperty(n.nodeId, PAIRING, true); emptyMap() }
    commands["liberty.oobed.bluetooth.command.disconnect"] = { n, _ ->
        n.properties.remove(CONNECTED_DEVICE)?.let { pushMethod(n.nodeId, "bluetooth_device_disconnected", emptyMap()) }
        emptyMap()
    }
    // learning a button: three trials, each receiving the remote's signal as the user presses its button;
    // with no signal the first trial ends in a timeout
    commands["learn_ir_button"] = { n, p ->
        val button = (p["parameters"] as Map<*, *>)["button"] as String
        later(300) {
            if (n.properties[IR_NO_SIGNAL] == true) {
                pushMethod(n.nodeId, "start_learning_trial", mapOf("button" to button, "trial" to 1))
                Thread.sleep(600)
                pushMethod(n.nodeId, "finished_learning", mapOf("button" to button, "learning_result" to "timeout"))
                return@later
            }
            for (trial in 1..3) {
                pushMethod(n.nodeId, "start_learning_trial", mapOf("button" to button, "trial" to trial))
                Thread.sleep(300)
                pushMethod(n.nodeId, "start_receiving_ir", mapOf("button" to button, "trial" to trial))
                Thread.sleep(300)
            }
            synchronized(this) { @Suppress("UNCHECKED_CAST") (n.properties.getOrPut(LEARNED) { mutableListOf<String>() } as MutableList<String>).add(button) }
            pushMethod(n.nodeId, "finished_learning", mapOf("button" to button, "learning_result" to "success"))
        }
        emptyMap()
    }
    commands["delete_ir_button"] = { n, _ -> n.properties.remove(LEARNED); emptyMap() }
}

/** A phone pairs with the node's space while it is in pairing mode: the node leaves pairing mode and reports it. */
@Synchronized
fun Speaker.pairPhone(nodeId: String, name: String, mac: String): Boolean {
    val node = home.node(nodeId) ?: return false
    if (node.properties[PAIRING] != true) return false
    setProperty(nodeId, PAIRING, false)
    node.properties[CONNECTED_DEVICE] = mapOf("btMacAddress" to mac, "displayName" to name)
    pushMethod(nodeId, "bluetooth_device_connected", emptyMap())
    return true
}
