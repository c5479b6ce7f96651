/*
 * Exercises the Room database built by LibertyDatabase.Module against a plain Application, and
 * each test starts from emptied tables. Every DAO call runs off the main thread through io. The
 * device test expects a repeated address on the same network to replace the earlier row, and
 * getAll to order rows by lastConnected, highest first. The filter test deletes by MAC address and
 * reads the remaining filters back through LiveData.
 */
package com.priririx.liberty.data

import android.app.Application
import android.os.Looper
import com.priririx.liberty.models.BLEFilter
import com.priririx.liberty.models.IPNsdDevice
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibertyDatabaseTest {

    private val database = LibertyDatabase.Module.libertyDatabase(RuntimeEnvironment.getApplication())

    // Room refuses the main thread, as the app's repositories do their work on Dispatchers.IO
    private fun <T> io(block: () -> T) = runBlocking(Dispatchers.IO) { block() }

    @Before
    fun emptyTables() = io { database.clearAllTables() }

    @Test
    fun devicesAreStoredOncePerAddressAndNetworkNewestFirst() {
        val dao = database.iPNsdDeviceDao()
        val all = io {
            dao.insert(IPNsdDevice(ip = "127.0.0.2", local = "speaker-a", ssid = "Home", lastConnected = 1))
            dao.insert(IPNsdDevice(ip = "127.0.0.3", local = "speaker-b", ssid = "Home", lastConnected = 2))
            dao.insert(IPNsdDevice(ip = "127.0.0.2", local = "speaker-a2", ssid = "Home", lastConnected = 3))
            dao.getAll()
        }
        assertEquals(listOf("speaker-a2", "speaker-b"), all.map { it.local })

        assertEquals(listOf("127.0.0.3"), io { dao.delete(all[0]); dao.getAll() }.map { it.ip })
    }

    @Test
    fun filtersAreStoredAndDeletedByAddress() {
        val dao = database.bleFilterDao()
        io {
            dao.insert(BLEFilter(name = "Bar", btMacAddress = "00:11:22:33:44:55"))
            dao.insert(BLEFilter(name = "Duo", btMacAddress = "00:11:22:33:44:66"))
            dao.delete("00:11:22:33:44:55")
        }

        val live = dao.getLiveData()
        // The LiveData only loads once it has an active observer. The loop below then sleeps and
        // drains the main looper up to 100 times, about two seconds, until a value arrives.
        live.observeForever { }
        repeat(100) {
            if (live.value == null) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertEquals(listOf("Duo"), live.value!!.map { it.name })
    }
}
