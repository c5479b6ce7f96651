/*
 * Declares the messages of the websocket mesh layer as small classes with read-only properties,
 * all nested in one interface. Most of them carry the id of the node they concern as a String plus
 * a payload. A few carry a model object or a space id instead. Properties wraps a list of other
 * messages, so one message can hold several. None of the types declare methods, so they only carry
 * data.
 */
package com.priririx.liberty.network.websockets.messages

import com.priririx.liberty.models.Artwork
import com.priririx.liberty.models.AudioTile
import com.priririx.liberty.models.NetworkInfo
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.SpaceId
import com.priririx.liberty.models.SpaceName
import com.priririx.liberty.models.nodedetails.IRLearningDetail

import java.util.HashMap

/**
 * A plain interface with no members rather than a sealed one, so a when over it needs an else
 * branch.
 */
interface MeshMessage {
    /**
     * Carries no data at all, so every instance looks the same.
     */
    class Unknown : MeshMessage
    class NodeSubscribed(val nodeId: String) : MeshMessage
    class NodeConnected(val node: Node) : MeshMessage
    class NodeDisconnected(val nodeId: String) : MeshMessage
    class ChangedSpaces(val nodeId: String, val newSpaceID: String, val oldSpaceID: String) : MeshMessage
    /**
     * The value is nullable, so a reading may arrive with only the node id set.
     */
    class GetChannel(val nodeId: String, val value: String?) : MeshMessage
    class SetChannel(val nodeId: String) : MeshMessage
    class GetAnalog(val nodeId: String, val value: String?) : MeshMessage
    class GetAnalogImage(val nodeId: String, val image: String?) : MeshMessage
    class GetAnalogEnabled(val nodeId: String, val enabled: Boolean) : MeshMessage
    class GetAnalogAuto(val nodeId: String, val enabled: Boolean) : MeshMessage
    class GetBoosted(val nodeId: String, val enabled: Boolean) : MeshMessage
    class SetAnalogEnabled(val nodeId: String) : MeshMessage
    class SetAnalogAuto(val nodeId: String) : MeshMessage
    class SetAnalog(val nodeId: String) : MeshMessage
    class SetBoosted(val nodeId: String) : MeshMessage
    class GetOptical(val nodeId: String, val value: String?) : MeshMessage
    class GetOpticalImage(val nodeId: String, val image: String?) : MeshMessage
    class GetOpticalEnabled(val nodeId: String, val enabled: Boolean) : MeshMessage
    class GetOpticalAuto(val nodeId: String, val enabled: Boolean) : MeshMessage
    class SetOpticalEnabled(val nodeId: String) : MeshMessage
    class SetOpticalAuto(val nodeId: String) : MeshMessage
    class SetOptical(val nodeId: String) : MeshMessage
    /**
     * The release notes and version are nullable and do not depend on updateAvailable here, so a
     * reader has to check them on their own.
     */
    class CheckUpdate(
        val nodeId: String,
        val updateAvailable: Boolean,
        val updateReleaseNotes: String?,
        val updateVersion: String?
    ) : MeshMessage
    class UpdateProgress(val nodeId: String, val progress: Double) : MeshMessage
    /**
     * Typed as java.util.HashMap rather than Map, so callers get a mutable map keyed by String.
     */
    class AudioTiles(val nodeId: String, val tiles: HashMap<String, AudioTile>) : MeshMessage
    /**
     * The model type is fully qualified because the nested class of the same name would otherwise
     * shadow the import inside this interface.
     */
    class AvailableSources(val nodeId: String, val availableSources: com.priririx.liberty.models.AvailableSources) :
        MeshMessage
    /**
     * Holds only the artwork, with no node id.
     */
    class GetArtwork(val audioArtwork: Artwork) : MeshMessage
    class SetAudioTile(val nodeId: String) : MeshMessage
    /**
     * Volume is a Double and the source is nullable, the same shape as SetSpaceVolume below.
     */
    class GetSpaceVolume(val nodeId: String, val volume: Double, val source: String?) : MeshMessage
    class SetSpaceVolume(val nodeId: String, val volume: Double, val source: String?) : MeshMessage
    class Restart(val nodeId: String) : MeshMessage
    class Reset(val nodeId: String) : MeshMessage
    class GetNetworkInfo(val networkInfo: NetworkInfo) : MeshMessage
    class GetDeviceInfo(val nodeId: String, val btMacAddress: String, val model: String, val serial: String, val fpNumber: String) : MeshMessage
    class ChangedRoles(val nodeId: String, val role: Int, val space: String) : MeshMessage
    class UpdateStarted(val nodeId: String) : MeshMessage
    /**
     * Its list may itself contain Properties, so a message can nest to any depth.
     */
    class Properties(val messages: List<MeshMessage>) : MeshMessage
    /**
     * Uses the SpaceId and SpaceName model types, while other space ids in this interface are
     * plain Strings.
     */
    class SpaceChangedName(val spaceId: SpaceId, val spaceName: SpaceName) : MeshMessage

    class IRLearning(
        val nodeId: String,
        val button: IRLearningDetail.Button,
        val state: IRLearningDetail.State
    ) : MeshMessage

    class GetTreble(val nodeId: String, val treble: Int) : MeshMessage
    class GetBass(val nodeId: String, val bass: Int) : MeshMessage
    class GetGain(val nodeId: String, val gain: Int) : MeshMessage
    class GetRepeatRemoteSignal(val nodeId: String, val repeat: Boolean) : MeshMessage
    class ForgetIRButtons(val nodeId: String) : MeshMessage

    class BluetoothPairingMode(val nodeId: String, val pairing: Boolean) : MeshMessage
    class BluetoothPairingDeviceInfo(val nodeId: String, val macAddress: String, val deviceName: String) : MeshMessage
    class BluetoothPairingDisconnected(val nodeId: String) : MeshMessage
    class BluetoothPairingConnected(val nodeId: String) : MeshMessage
    /**
     * Keyed by a space id, not a node id.
     */
    class GetSpaceInfo(val spaceId: String) : MeshMessage
}
