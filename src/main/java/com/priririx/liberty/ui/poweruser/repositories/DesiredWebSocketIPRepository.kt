/*
 * Keeps one chosen IPNsdDevice behind a coroutine Mutex and reports each change as an Event on
 * LiveData. updateDesiredIP compares the new device with the stored one under the lock, stores it,
 * then posts Added, Removed, Updated or None. getValue reads under the same lock, and postValue
 * lets callers on any thread publish.
 */
package com.priririx.liberty.ui.poweruser.repositories

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.IPNsdDevice
import com.priririx.liberty.repositories.AbstractRepository
import com.priririx.liberty.repositories.Event
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class DesiredWebSocketIPRepository @Inject constructor(
    logger: Logger
) : AbstractRepository(logger) {

    /**
     * Read and written only while holding mutex.
     */
    private var value: IPNsdDevice? = null

    suspend fun getValue() = mutex.withLock { value }


    private val mutex = Mutex()

    private val mutableLiveData = MutableLiveData<Event<IPNsdDevice>>()

    val liveData: LiveData<Event<IPNsdDevice>>
        get() = mutableLiveData

    fun postEvent(event: Event<IPNsdDevice>) {
        mutableLiveData.postValue(event)
    }

    suspend fun updateDesiredIP(ipNsdDevice: IPNsdDevice?) {
        mutex.withLock {
            when {
                // Null replaced by null is ignored and posts no event.
                value == ipNsdDevice && ipNsdDevice == null -> return
                // Setting the same non-null device again posts None, so observers still hear of
                // it.
                value == ipNsdDevice && ipNsdDevice != null -> postEvent(Event.None(ipNsdDevice))

                else -> {
                    val previousValue = value

                    value = ipNsdDevice

                    when {
                        // The old value was null and the new one differs, so it is non-null and
                        // the !! holds. For example, null to A posts Added(A), A to null posts
                        // Removed(A), and A to B posts Updated(B).
                        previousValue == null -> postEvent(Event.Added(ipNsdDevice!!))
                        ipNsdDevice == null -> postEvent(Event.Removed(previousValue))
                        else -> postEvent(Event.Updated(ipNsdDevice))
                    }
                }
            }
        }
    }
}
