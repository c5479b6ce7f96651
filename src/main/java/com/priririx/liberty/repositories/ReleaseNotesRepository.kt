/*
 * Keeps release notes per version string in an in-memory map guarded by a mutex, and reports each
 * add attempt to observers through a single live event. The add and lookup functions suspend and
 * do their work on the Default dispatcher, and the resulting event is then set on the main thread.
 * Observers subscribe and unsubscribe through the three delegating functions at the end.
 */
package com.priririx.liberty.repositories

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import com.priririx.android_liberty.common.SingleLiveEvent
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.ReleaseNotes
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

@Singleton
class ReleaseNotesRepository @Inject
constructor(logger: Logger) : AbstractRepository(logger) {

    private val mutex = Mutex()
    private val value = HashMap<String, ReleaseNotes>()

    private val liveData = SingleLiveEvent<Event<ReleaseNotes>>()

    suspend protected fun postEvent(event: Event<ReleaseNotes>) = withContext(Dispatchers.Default) {
        logMessage("postValue(event = $event")
        // Each event is set on the main thread in its own dispatch, so none replaces another still
        // pending, and the mutex is not held while the main thread is busy.
        GlobalScope.launch(Dispatchers.Main) { liveData.value = event }
    }

    suspend fun addReleaseNodes(version: String, releaseNotes: ReleaseNotes) = withContext(Dispatchers.Default) {
        logMessage("addReleaseNodes(version = $version, releaseNotes = $releaseNotes)")
        mutex.withLock {
            // The first notes stored for a version stay: a later add for that version leaves the
            // map unchanged and posts None carrying the rejected notes rather than Added.
            if (value[version] == null) {
                value[version] = releaseNotes
                postEvent(Event.Added(releaseNotes))
            } else {
                postEvent(Event.None(releaseNotes))
            }
        }
    }

    // Holding the lock makes a lookup wait for any add in progress; the result is null when no
    // notes were stored for the version.
    suspend fun getReleaseNodes(version: String): ReleaseNotes? = withContext(Dispatchers.Default) {
        mutex.withLock {
            value.get(version)
        }
    }

    fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Event<ReleaseNotes>>) =
        liveData.observe(lifecycleOwner, observer)

    fun observeForever(observer: Observer<Event<ReleaseNotes>>) =
        liveData.observeForever(observer)

    fun removeObserver(observer: Observer<Event<ReleaseNotes>>) =
        liveData.removeObserver(observer)

}
