/*
 * Keeps an in-memory set of IPNsdDevice records, seeded from the DAO by a background coroutine at
 * construction, and turns each insert or update into an event for lifecycle observers. Every read
 * and write of the set runs under one Mutex, and events are posted from inside that lock on the
 * main dispatcher. Devices with a null ssid are kept only in memory, while the others are also
 * written to the DAO.
 */
package com.priririx.liberty.repositories

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import com.priririx.android_liberty.common.SingleLiveEvent
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.IPNsdDevice
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Singleton
class IPNsdDeviceRepository @Inject constructor(
    logger: Logger
    , val dao: IPNsdDevice.Dao
) : AbstractRepository(logger) {
    /**
     * Membership uses IPNsdDevice equality, so an equal device is never held twice.
     */
    private val devices = HashSet<IPNsdDevice>()

    // Device change events
    private val liveData = SingleLiveEvent<Event<IPNsdDevice>>()

    // Synchronisation primitives
    private val mutex = Mutex()

    // Add initial values
    init {
        GlobalScope.launch(Dispatchers.Default) {
            // Seeding takes the same lock, so it cannot interleave with insert or update; reads
            // that get the lock first see an empty set.
            mutex.withLock { devices.addAll(dao.getAll()) }
        }
    }

    /** Delivers the event to the observers on the main thread */
    protected suspend fun postValue(event: Event<IPNsdDevice>): Unit = withContext(Dispatchers.Main) {
        logMessage("postValue(event = $event")
        liveData.value = event
    }

    /**
     * A null ssid matches only devices whose ssid is also null.
     */
    suspend fun getIPNsdDevice(ip: String, ssid: String?): IPNsdDevice? =
        mutex.withLock { devices.firstOrNull { it.ip == ip && it.ssid == ssid } }

    /**
     * Ascending by lastConnected, oldest first; toSet keeps that list order.
     */
    suspend fun getIPNsdDevices(): Set<IPNsdDevice> =
        mutex.withLock { devices.sortedBy { it.lastConnected }.toSet() }

    suspend fun insert(ipNsdDevice: IPNsdDevice): Unit = withContext(Dispatchers.IO) {
        mutex.withLock {
            logMessage("insert(ipNsdDevice(ipNsdDevice = $ipNsdDevice)")
            // Order matters: a known device yields None, even when its ssid is null.
            when {
                devices.contains(ipNsdDevice) -> {
                    logMessage("already exists")
                    postValue(Event.None(ipNsdDevice))
                }
                ipNsdDevice.ssid == null -> {
                    logMessage("adding without ssid")
                    devices.add(ipNsdDevice)
                    postValue(Event.Added(ipNsdDevice))
                }
                else -> {
                    logMessage("adding with ssid")
                    val index = dao.insert(ipNsdDevice)

                    // A negative result from the DAO counts as failure, so neither the set nor
                    // observers change.
                    if (index >= 0) {
                        devices.add(ipNsdDevice)
                        postValue(Event.Added(ipNsdDevice))
                    } else logMessage("couldn't add index = $index")
                }
            }
        }
    }

    fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Event<IPNsdDevice>>) =
        liveData.observe(lifecycleOwner, observer)

    fun observeForever(observer: Observer<Event<IPNsdDevice>>) =
        liveData.observeForever(observer)

    fun removeObserver(observer: Observer<Event<IPNsdDevice>>) =
        liveData.removeObserver(observer)

    /**
     * @param ipNsdDevice an updated device
     */
    suspend fun update(ipNsdDevice: IPNsdDevice): Unit = mutex.withLock {
        when {
            // Checked first, so an exhausted device is dropped from memory and the DAO whatever
            // its ssid.
            ipNsdDevice.hasReachedMaxConnectionRetries() -> {
                devices.remove(ipNsdDevice)
                dao.delete(ipNsdDevice)
                postValue(Event.Removed(ipNsdDevice))
            }
            ipNsdDevice.ssid == null -> {
                devices.add(ipNsdDevice)
                postValue(Event.Added(ipNsdDevice))
            }
            else -> {
                val index = dao.update(ipNsdDevice)
                // On a negative DAO result nothing is posted and the set is left unchanged.
                if (index >= 0) {
                    devices.add(ipNsdDevice)
                    postValue(Event.Updated(ipNsdDevice))
                }
            }
        }
    }
}
