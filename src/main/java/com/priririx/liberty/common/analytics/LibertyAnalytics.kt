/*
 * Sends app analytics to Firebase Analytics, and every tracking method first checks a
 * shared-preferences flag, doing nothing when it is off. Callers build a JSONObject with the
 * companion helpers and hand it to the suspending trackEvent, which serializes the whole object
 * into one string parameter of a single Firebase event. Screen views are logged on the main
 * dispatcher and JSON events on the IO dispatcher, so both suspend the caller until the work is
 * done. The singleton holds one FirebaseAnalytics instance and the device info, both taken from
 * the injected context at construction.
 */
package com.priririx.liberty.common.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment

import com.priririx.liberty.common.LibertyResult
import com.priririx.liberty.common.logging.Analytics
import com.priririx.liberty.data.InternalSharedPreferences
import com.google.firebase.analytics.FirebaseAnalytics

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONException
import org.json.JSONObject

/**
 * Liberty analytics implementation class
 */
@Singleton
class LibertyAnalytics @Inject constructor(
    private var context: Context,
    private val internalSharedPreferences: InternalSharedPreferences
) : Analytics {

    private var isAuthorized = false

    /**
     * Device info is computed once when the singleton is built and is not refreshed afterwards.
     */
    private val deviceInfo = Analytics.Util.getDeviceInfoMap(context)

    /**
     * getInstance returns the app-wide Firebase Analytics object, which this singleton keeps for
     * its whole lifetime.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    private fun isReady() = isAuthorized

    override suspend fun trackScreenView(c: Activity, d: Fragment) {
        // setCurrentScreen has to be called on the main thread, so this block switches to
        // Dispatchers.Main even when the caller is on a background coroutine.
        withContext(Dispatchers.Main) {
            if (internalSharedPreferences.getSharedAnalytics()) {
                // The fragment's simple class name is used as both the screen name and the class
                // override, so a fragment class named HomeFragment is reported as "HomeFragment"
                // in both fields.
                firebaseAnalytics.setCurrentScreen(c, d.javaClass.simpleName, d.javaClass.simpleName)
            }
        }
    }

    override fun trackEvent(className: String, msg: String) {
        if (internalSharedPreferences.getSharedAnalytics()) {

        }
    }

    // Send analytics data to firebase.
    override suspend fun trackEvent(c: JSONObject) {
        // The preference read and the Firebase call both run on the IO dispatcher, off the
        // caller's thread.
        withContext(Dispatchers.IO) {
            if (internalSharedPreferences.getSharedAnalytics()) {
                val
                    params = Bundle()
                // The full JSON object goes out as one string under a single event name, so a
                // payload such as {"type":"oobe_event","oobe_stage":"oobe_started"} is told apart
                // only by its contents, not by the Firebase event name.
                params.putString(LIBERTY_EVENT_PAYLOAD, c.toString())
                firebaseAnalytics.logEvent(LIBERTY_EVENT, params)
            }
        }
    }

    override fun trackEvent(className: String, method: String, msg: String) {
        if (internalSharedPreferences.getSharedAnalytics()) {
            // Joins the method and the message with " | " and delegates to the two-argument
            // overload. For example, method "connect" and msg "ok" give "connect | ok". The
            // delegate checks the preference again.
            trackEvent(className, method + " | " + msg)
        }
    }

    override fun trackLog(className: String, msg: String) {
        if (internalSharedPreferences.getSharedAnalytics()) {
            isReady()
        }
    }

    companion object {
        private const val REF_EVENTS = "android-events"
        private const val REF_LOGS = "android-logs"
        private const val DEVICE_INFO = "deviceInfo"
        private const val LOCATION_INFO = "locationInfo"

        private val LIBERTY_EVENT = "liberty_event"
        private val LIBERTY_EVENT_PAYLOAD = "liberty_event_payload"

        private val BEACON_SPACE_ID = "BEACON_SPACE_ID"
        private val BEACON_NODE_ID = "BEACON_NODE_ID"
        private val RSSI = "rssi"

        private val TYPE = "type"
        private val OOBE_STAGE = "oobe_stage"
        private const val MESH_ID = "mesh_id"
        private const val CONNECTED_NODE_ID = "connected_node_id"
        private const val NODE_IDS = "node_ids"

        /**
         * Returns payload for beacon message.
         *
         * @param rssi    Signal strength.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getIBeaconMessage(beaconSpaceId: Long, beaconNodeId: Long, rssi: Int): String {
            // The result is a flat object with three keys. For example, (5, 12, -60) serializes to
            // {"BEACON_SPACE_ID":5,"BEACON_NODE_ID":12,"rssi":-60}, with the key order set by
            // JSONObject.
            val payload = JSONObject()
            payload.put(BEACON_SPACE_ID, beaconSpaceId)
            payload.put(BEACON_NODE_ID, beaconNodeId)
            payload.put(RSSI, rssi)

            return payload.toString()
        }

        /**
         * Returns payload for oobe starting event.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getOOBEStartedEventMessage(meshId: String?, connectedNodeId: String?, nodeIds: Set<String>): JSONObject {
            // The OOBE step builders share the type "oobe_event" and differ only in the stage
            // string.
            return getJsonEventMessage("oobe_event", "oobe_started", meshId, connectedNodeId, nodeIds)
        }

        /**
         * Returns payload for oobe completed event.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getOOBECompletedEventMessage(meshId: String?, connectedNodeId: String?, nodeIds: Set<String>): JSONObject {
            return getJsonEventMessage("oobe_event", "oobe_complete", meshId, connectedNodeId, nodeIds)
        }

        /**
         * Returns payload for oobe failure event.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getFailureEventMessage(
            meshId: String?,
            connectedNodeId: String?,
            nodeIds: Set<String>,
            libertyResult: LibertyResult
        ): JSONObject {
            // Failures use their own type, "oobe_failure_event", with the generic stage "oobe",
            // and add the result's error_code. Consumers therefore recognise a failure by its type
            // rather than by its stage.
            return getJsonEventMessage("oobe_failure_event", "oobe", meshId, connectedNodeId, nodeIds)
                .apply {
                    put("error_code", libertyResult.errorCode)
                }
        }

        /**
         * Returns payload for bluetooth connected event.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getBluetoothConnectedEventMessage(
            meshId: String?,
            connectedNodeId: String?,
            nodeIds: Set<String>
        ): JSONObject {
            return getJsonEventMessage("oobe_event", "bluetooth_connect", meshId, connectedNodeId, nodeIds)
        }

        /**
         * Returns payload for network association event.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getNetworkAssociationEventMessage(
            meshId: String?,
            connectedNodeId: String?,
            nodeIds: Set<String>
        ): JSONObject {
            return getJsonEventMessage("oobe_event", "network_associate", meshId, connectedNodeId, nodeIds)
        }

        /**
         * Returns payload for space assignment event.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getSpaceAssignmentEventMessage(
            meshId: String?,
            connectedNodeId: String?,
            nodeIds: Set<String>
        ): JSONObject {
            return getJsonEventMessage("oobe_event", "space_assignment", meshId, connectedNodeId, nodeIds)
        }

        /**
         * Returns payload for input properties event.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getInputPropertiesEventMessage(
            meshId: String?,
            connectedNodeId: String?,
            nodeIds: Set<String>
        ): JSONObject {
            return getJsonEventMessage("oobe_event", "input_properties", meshId, connectedNodeId, nodeIds)
        }

        /**
         * Returns payload for IR learning event.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getIRLearningEventMessage(
            meshId: String?,
            connectedNodeId: String?,
            nodeIds: Set<String>,
            step: String
        ): JSONObject {
            // apply adds "ir_step" to the same object returned by the base builder and then
            // returns that object.
            return getJsonEventMessage("oobe_event", "ir_learning", meshId, connectedNodeId, nodeIds)
                .apply {
                    put("ir_step", step)
                }
        }

        /**
         * Builds the base payload; only the event type and the oobe stage are included.
         */
        @JvmStatic
        @Throws(JSONException::class)
        fun getJsonEventMessage(
            event: String,
            stage: String,
            meshId: String?,
            connectedNodeId: String?,
            nodeIds: Set<String>
        ): JSONObject {
            // Each call creates a new JSONObject, so the wrapping builders can add keys such as
            // error_code or ir_step without affecting any other payload.
            val payload = JSONObject()
            payload.put(TYPE, event)
            payload.put(OOBE_STAGE, stage)
            return payload
        }
    }
}
