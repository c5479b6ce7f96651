package com.priririx.liberty.repositories.noderepository

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer

import com.priririx.liberty.repositories.Repository

/**
 * Simple repository interface to define some common behavior for
 * every discrete values repository coming from the liberty network
 */
interface NodeRepository<T> : Repository {

    /**
     * Method called to update a discrete value.
     */
    suspend fun setValue(nodeId: String, value: T?)

    /**
     * Returns the value for the provided [nodeId].
     *
     * The returned value can be null if no value is stored for the node.
     */
    suspend fun getValue(nodeId: String): T?

    /**
     * Returns the all the mapping between the node IDs and their values.
     *
     * The returned map can be empty if no value is stored.
     */
    suspend fun getValues(): Map<String, T>

    /**
     * Observer utility method to keep the node detail in sync with the network
     */
    fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<in NodeEvent<T>>)

    /**
     * Removes a lifecycle-aware observer
     */
    fun removeObserver(observer: Observer<in NodeEvent<T>>)

    /**
     * Removes every values between each nodes.
     */
    suspend fun clear()
}
