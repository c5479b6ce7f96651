/*
 * Collects Bluetooth LE advertisements from a scanner, sorts each advertised device address into
 * one of five categories, and publishes each category to observers as a LiveData set. The scanner
 * calls back into onBLEAdvertisementScanned once this object registers as its listener at
 * construction, and an optional list of address filters decides which advertisements count.
 * Replacing the filters empties every category, so the sets refill from later advertisements only.
 * Starting and stopping the scan and sending an analytics event run on the IO dispatcher from
 * suspend functions.
 */
package com.priririx.liberty.ui.home.selectdevice

import android.Manifest
import android.app.Application
import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.support.annotation.RequiresPermission
import com.priririx.liberty.bluetooth.LibertyAdvertisement
import com.priririx.liberty.bluetooth.LibertyBLEScanner
import com.priririx.liberty.common.analytics.LibertyAnalytics
import com.priririx.liberty.common.logging.Analytics
import com.priririx.liberty.data.InternalSharedPreferences
import com.priririx.liberty.models.BLEFilter
import com.priririx.liberty.repositories.BLEFilterRepository
import com.priririx.liberty.repositories.NodesRepository
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository
import com.priririx.liberty.repositories.simplerepository.WifiRepository
import com.priririx.liberty.ui.home.HomeViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each private mutable set is paired with a LiveData. The set is what the code reads and changes,
 * and the LiveData only ever receives copies of it.
 */
class SelectDeviceViewModel(
    application: Application,
    wifiRepository: WifiRepository,
    val nodesRepository: NodesRepository,
    val bluetoothRepository: BluetoothRepository,
    private val bleScanner: LibertyBLEScanner,
    private val analytics: Analytics,
    val bleFilterRepository: BLEFilterRepository,
    val internalSharedPreferences: InternalSharedPreferences,
    private val filters: MutableList<BLEFilter> = mutableListOf(),
    private val audios: MutableSet<String> = mutableSetOf(),
    private val duos: MutableSet<String> = mutableSetOf(),
    private val wedges: MutableSet<String> = mutableSetOf(),
    private val bars: MutableSet<String> = mutableSetOf(),
    private val basses: MutableSet<String> = mutableSetOf(),
    private val _audiosLiveData: MutableLiveData<Set<String>> = MutableLiveData(),
    private val _duosLiveData: MutableLiveData<Set<String>> = MutableLiveData(),
    private val _wedgesLiveData: MutableLiveData<Set<String>> = MutableLiveData(),
    private val _barsLiveData: MutableLiveData<Set<String>> = MutableLiveData(),
    private val _bassesLiveData: MutableLiveData<Set<String>> = MutableLiveData()
) : HomeViewModel(application, wifiRepository), LibertyBLEScanner.Listener {

    /**
     * The injected constructor supplies only services, so every set and LiveData starts empty from
     * its default. It also reorders its arguments, because the primary constructor takes
     * wifiRepository second.
     */
    @Inject
    constructor(
        application: Application,
        nodesRepository: NodesRepository,
        wifiRepository: WifiRepository,
        bleRepository: BluetoothRepository,
        bleScanner: LibertyBLEScanner,
        analytics: Analytics,
        bleFilterRepository: BLEFilterRepository,
        internalSharedPreferences: InternalSharedPreferences
    ) : this(
        application,
        wifiRepository,
        nodesRepository,
        bleRepository,
        bleScanner,
        analytics,
        bleFilterRepository,
        internalSharedPreferences
    )

    init {
        // Registration happens once during construction, so each scan later started through
        // startScanner reports to this instance.
        bleScanner.setListener(this)
    }

    private fun addAudioAddress(address: String) {
        // The value is posted only when the address is new, so a device that advertises again
        // causes no extra update. Observers are handed a snapshot, not the mutable set itself.
        if (audios.add(address)) {
            _audiosLiveData.postValue(audios.toSet())
        }
    }

    private fun addBarAddress(address: String) {
        if (bars.add(address)) {
            _barsLiveData.postValue(bars.toSet())
        }
    }

    private fun addBassAddress(address: String) {
        if (basses.add(address)) {
            _bassesLiveData.postValue(basses.toSet())
        }
    }

    private fun addDuoAddress(address: String) {
        if (duos.add(address)) {
            _duosLiveData.postValue(duos.toSet())
        }
    }

    private fun addWedgeAddress(address: String) {
        if (wedges.add(address)) {
            _wedgesLiveData.postValue(wedges.toSet())
        }
    }

    // An address is filtered out only when filters are set and none of them matches it
    private fun shouldFilterAddress(address: String) = when {
        filters.isEmpty() -> {
            false
        }
        else -> {
            // Matching ignores case, so a filter of "AA:BB" matches a scanned "aa:bb". Every
            // filter's btMacAddress must be non-null, or the !! throws.
            filters.none { it.btMacAddress!!.toLowerCase() == address.toLowerCase() }
        }
    }

    /**
     * The filter list is replaced as a whole, and an empty list turns filtering off. Clearing
     * afterwards drops addresses collected under the old filters.
     */
    fun addFilters(filters: List<BLEFilter>) {
        this.filters.clear()
        this.filters.addAll(filters)
        clearData()
    }

    /**
     * An empty snapshot is posted for every category so observers also see the reset. postValue
     * delivers on the main thread later, so observers may briefly keep showing the old contents.
     */
    fun clearData() {
        audios.clear()
        _audiosLiveData.postValue(audios.toSet())

        duos.clear()
        _duosLiveData.postValue(duos.toSet())

        wedges.clear()
        _wedgesLiveData.postValue(wedges.toSet())

        bars.clear()
        _barsLiveData.postValue(bars.toSet())

        basses.clear()
        _bassesLiveData.postValue(basses.toSet())
    }

    /**
     * The cast hands out a read-only view. The size getters read the mutable set directly, so a
     * size can run ahead of the LiveData value while a post is still pending.
     */
    fun getAudiosLiveData() = _audiosLiveData as LiveData<Set<String>>
    fun getAudiosSize() = audios.size

    fun getBarsLiveData() = _barsLiveData as LiveData<Set<String>>
    fun getBarsSize() = bars.size

    fun getBassesLiveData() = _bassesLiveData as LiveData<Set<String>>
    fun getBassesSize() = basses.size

    fun getDuosLiveData() = _duosLiveData as LiveData<Set<String>>
    fun getDuosSize() = duos.size

    fun getWedgesLiveData() = _wedgesLiveData as LiveData<Set<String>>
    fun getWedgesSize() = wedges.size

    override fun onBLEAdvertisementScanned(libertyAdvertisement: LibertyAdvertisement) {
        // Filtering happens before categorization, so a rejected address never enters any set.
        if (shouldFilterAddress(libertyAdvertisement.address))
            return

        // The else-if chain puts each address into at most one set, checked in the order audio,
        // duo, wedge, bar, bass. An advertisement that matches none of these is ignored.
        if (libertyAdvertisement.isAudio()) {
            addAudioAddress(libertyAdvertisement.address)
        }
        else if (libertyAdvertisement.isDuo()) {
            addDuoAddress(libertyAdvertisement.address)
        }
        else if (libertyAdvertisement.isWedge()) {
            addWedgeAddress(libertyAdvertisement.address)
        }
        else if (libertyAdvertisement.isBar()) {
            addBarAddress(libertyAdvertisement.address)
        }
        else if (libertyAdvertisement.isBass()) {
            addBassAddress(libertyAdvertisement.address)
        }
    }

    suspend fun sendOOBEStartedEvent() {
        withContext(Dispatchers.IO) {
            // The node id lookup and the tracking call both run inside the IO context, not on the
            // caller's thread.
            val nodeIds = nodesRepository.getNodeIds()

            // Only the node ids are passed, and the first two arguments are left null.
            val oobeStartedEventMessage = LibertyAnalytics.getOOBEStartedEventMessage(
                null,
                null,
                nodeIds
            )

            analytics.trackEvent(oobeStartedEventMessage)
        }
    }

    /**
     * Callers must hold the coarse location permission before starting the scan.
     */
    @RequiresPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    suspend fun startScanner() {
        withContext(Dispatchers.IO) {
            bleScanner.startScan()
        }
    }

    /**
     * Stopping ends the advertisement callbacks, but the collected sets stay as they are until
     * clearData or addFilters runs.
     */
    suspend fun stopScanner() {
        withContext(Dispatchers.IO) {
            bleScanner.stopScan()
        }
    }

}
