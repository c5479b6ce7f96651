package com.priririx.liberty.data

import android.app.Application
import android.arch.core.executor.ArchTaskExecutor
import android.arch.core.executor.TaskExecutor
import com.priririx.liberty.models.BLEFilter
import com.priririx.liberty.models.IPNsdDevice
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibertyDatabaseTest {

    private val database = LibertyDatabase.Module.libertyDatabase(RuntimeEnvironment.getApplication())

    @Before
    fun emptyTablesAndRunLiveDataQueriesInPlace() {
        database.clearAllTables()
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
    }

    @Test
    fun devicesAreStoredOncePerAddressAndNetworkNewestFirst() {
        val dao = database.iPNsdDeviceDao()
        dao.insert(IPNsdDevice(ip = "127.0.0.2", local = "speaker-a", ssid = "Home", lastConnected = 1))
        dao.insert(IPNsdDevice(ip = "127.0.0.3", local = "speaker-b", ssid = "Home", lastConnected = 2))
        dao.insert(IPNsdDevice(ip = "127.0.0.2", local = "speaker-a2", ssid = "Home", lastConnected = 3))

        val all = dao.getAll()
        assertEquals(listOf("speaker-a2", "speaker-b"), all.map { it.local })

        dao.delete(all[0])
        assertEquals(listOf("127.0.0.3"), dao.getAll().map { it.ip })
    }

    @Test
    fun filtersAreStoredAndDeletedByAddress() {
        val dao = database.bleFilterDao()
        dao.insert(BLEFilter(name = "Bar", btMacAddress = "00:11:22:33:44:55"))
        dao.insert(BLEFilter(name = "Duo", btMacAddress = "00:11:22:33:44:66"))
        dao.delete("00:11:22:33:44:55")

        val live = dao.getLiveData()
        live.observeForever { }
        assertEquals(listOf("Duo"), live.value!!.map { it.name })
    }
}
