package com.priririx.liberty.data

import android.content.SharedPreferences
import com.priririx.liberty.models.Space
import com.priririx.liberty.models.SpaceId
import com.priririx.liberty.models.SpaceName
import java.util.TreeSet
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
@Suppress("unused")
class InternalSharedPreferences @Inject constructor(val sharedPreferences: SharedPreferences) {

    /**
     * Generates a new UUID and returns it.
     */
    private fun generateUUID(): String {
        // Random (version 4) UUID, so repeated calls give different values; the stored one is only
        // replaced if the key is missing.
        return UUID.randomUUID().toString()
    }

    /**
     * Copies the given set into a new sorted set.
     */
    private fun toTreeSet(set: Set<String>): TreeSet<String> {
        val treeSet = TreeSet<String>()
        treeSet.addAll(set)
        return treeSet
    }

    /**
     * Call to mark that the app has been used before.
     */
    fun clearFirstTime() {
        sharedPreferences.edit().putBoolean(KEY_FIRST_TIME, false).apply()
    }

    /**
     * @return The stored instance UUID; a new one is generated and stored if none has been set.
     */
    fun getInstanceUUID(): String {
        // Generates and stores on first read, so every later call returns the same value unless
        // setInstanceUUID overwrites it.
        var instanceUUID = sharedPreferences.getString(KEY_INSTANCE_UUID, null)
        if (instanceUUID == null) {
            instanceUUID = generateUUID()
            setInstanceUUID(instanceUUID)
        }
        return instanceUUID
    }

    /**
     * @return The space object associated with the last assignment found or null.
     */
    fun getLastAssignedSpace(): Space? {
        val id = sharedPreferences.getString(KEY_LAST_ASSIGNED_SPACE_ID, null)
        val name = sharedPreferences.getString(KEY_LAST_ASSIGNED_SPACE_NAME, null)

        // Both keys must be present; if only one survives, no space is returned.
        if (id != null && name != null) {
            return Space(SpaceId(id), SpaceName(name))
        } else {
            return null
        }
    }

    /**
     * @return The mesh IDs.
     */
    fun getMeshIds(): TreeSet<String> {
        val set: TreeSet<String>
        // Until a custom value is saved, the built-in default is returned and any stored set is
        // ignored.
        if (sharedPreferences.getBoolean(KEY_USED_CUSTOM_MESH_ID, false)) {
            val stringSet = sharedPreferences.getStringSet(KEY_MESH_IDS, null)
            // A custom flag with no stored set gives an empty set, not the default.
            set = if (stringSet != null) toTreeSet(stringSet) else TreeSet()
        } else {
            set = TreeSet()
            set.add("eva.mesh.default")
        }
        return set
    }

    /**
     * @return The mesh services.
     */
    fun getMeshServices(): TreeSet<String> {
        val set: TreeSet<String>
        // Same rule as mesh IDs: the default service is used until setMeshService sets the flag.
        if (sharedPreferences.getBoolean(KEY_USED_CUSTOM_MESH_SERVICE, false)) {
            val stringSet = sharedPreferences.getStringSet(KEY_MESH_SERVICES, null)
            set = if (stringSet != null) toTreeSet(stringSet) else TreeSet()
        } else {
            set = TreeSet()
            set.add("_eva-mesh._tcp")
        }
        return set
    }

    /**
     * @return True if we should share analytics.
     */
    fun getSharedAnalytics(): Boolean {
        // Defaults to true when the user has never chosen.
        return sharedPreferences.getBoolean(KEY_SHARE_ANALYTICS, true)
    }

    /**
     * @return True if the app has not been marked as used before.
     */
    fun isFirstTime(): Boolean {
        return sharedPreferences.getBoolean(KEY_FIRST_TIME, true)
    }

    /**
     * Call to set the instance UUID to the string given.
     */
    fun setInstanceUUID(uuid: String) {
        sharedPreferences.edit().putString(KEY_INSTANCE_UUID, uuid).apply()
    }

    /**
     * Call to store the last assigned space, or clear it when null.
     */
    fun setLastAssignedSpace(space: Space?) {
        // A null space writes null, which removes both keys, so getLastAssignedSpace then returns
        // null.
        sharedPreferences.edit().putString(KEY_LAST_ASSIGNED_SPACE_NAME, space?.spaceName?.value).apply()
        sharedPreferences.edit().putString(KEY_LAST_ASSIGNED_SPACE_ID, space?.spaceId?.value).apply()
    }

    fun setMeshId(values: TreeSet<String>) {
        // The flag and the values go in separate asynchronous edits, so a read in between can see
        // the flag with no set and get an empty result.
        sharedPreferences.edit().putBoolean(KEY_USED_CUSTOM_MESH_ID, true).apply()
        // SharedPreferences may keep a reference to the set passed in, so callers should not
        // mutate it afterwards.
        sharedPreferences.edit().putStringSet(KEY_MESH_IDS, values).apply()
    }

    fun setMeshService(values: TreeSet<String>) {
        sharedPreferences.edit().putBoolean(KEY_USED_CUSTOM_MESH_SERVICE, true).apply()
        sharedPreferences.edit().putStringSet(KEY_MESH_SERVICES, values).apply()
    }

    /**
     * Call to set analytics share permission.
     */
    fun setShareAnalytics(share: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_SHARE_ANALYTICS, share).apply()
    }

    /**
     * Call when walk through room to room has been done.
     */
    fun setShowedRoomToRoom(showed: Boolean) {
        sharedPreferences.edit().putBoolean(KEY_SHOWED_ROOM_TO_ROOM, showed).apply()
    }

    /**
     * @return True if the room to room walk through has been shown.
     */
    fun showedRoomToRoom(): Boolean {
        return sharedPreferences.getBoolean(KEY_SHOWED_ROOM_TO_ROOM, false)
    }

    /**
     * These key strings are the stored names on the device; renaming one loses the value already
     * saved under it.
     */
    companion object {
        @JvmStatic
        private val KEY_FIRST_TIME = "KEY_FIRST_TIME"
        @JvmStatic
        private val KEY_INSTANCE_UUID = "KEY_INSTANCE_UUID"
        @JvmStatic
        private val KEY_LAST_ASSIGNED_SPACE_ID = "KEY_LAST_ASSIGNED_SPACE_ID"
        @JvmStatic
        private val KEY_LAST_ASSIGNED_SPACE_NAME = "KEY_LAST_ASSIGNED_SPACE_NAME"
        @JvmStatic
        private val KEY_MESH_IDS = "KEY_MESH_IDS"
        @JvmStatic
        private val KEY_MESH_SERVICES = "KEY_MESH_SERVICES"
        @JvmStatic
        private val KEY_SHARE_ANALYTICS = "KEY_SHARE_ANALYTICS"
        @JvmStatic
        private val KEY_SHOWED_ROOM_TO_ROOM = "KEY_SHOWED_ROOM_TO_ROOM"
        @JvmStatic
        private val KEY_USED_CUSTOM_MESH_ID = "KEY_USED_CUSTOM_MESH_ID"
        @JvmStatic
        private val KEY_USED_CUSTOM_MESH_SERVICE = "KEY_USED_CUSTOM_MESH_SERVICE"
    }
}
