/*
 * Holds one optional value of type T behind a mutex and turns each setValue into an Event posted
 * through a LiveData that observers subscribe to. setValue moves to Dispatchers.Default, compares
 * the new value with the stored one under valueMutex, stores it and posts Added, Updated, Removed
 * or None. A second mutex makes posts go out one at a time. getValue falls back to defaultValue()
 * without storing it.
 */
package com.priririx.liberty.repositories.simplerepository

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.repositories.AbstractRepository
import com.priririx.liberty.repositories.Event

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class AbstractSimpleRepository<T : Any>(
        logger: Logger
) : AbstractRepository(logger), SimpleRepository<T> {

    /**
     * Null means nothing has been set. internalSetValue compares against this field, never against
     * defaultValue().
     */
    private var value: T? = null
    private val valueMutex = Mutex()

    private val liveData = MutableLiveData<Event<T>>()
    private val postMutex = Mutex()

    override suspend fun getValue(): T? {
        logMessage("getValue()")
        valueMutex.withLock {
            // valueMutex is not reentrant, so code that already holds it must not call getValue.
            return value ?: defaultValue()
        }
    }

    override suspend fun setValue(value: T?) {
        logMessage("setValue(value = ${value})")
        withContext(Dispatchers.Default) { internalSetValue(value) }
    }

    private suspend fun internalSetValue(value: T?) {
        valueMutex.withLock {
            logMessage("internalSetValue(value = ${value})")
            when {
                // Clearing a value that is already empty posts no event.
                value == null -> {
                    val oldValue = this@AbstractSimpleRepository.value
                    if (oldValue != null) {
                        this@AbstractSimpleRepository.value = null
                        // Events are posted while valueMutex is still held. A setValue, and any
                        // getValue waiting on it, therefore takes at least the 50 ms delay.
                        dispatchEvent(Event.Removed(oldValue))
                    }
                }
                // Uses equals, so setting an equal value posts None instead of Updated.
                this@AbstractSimpleRepository.value == value -> dispatchEvent(Event.None(value))
                this@AbstractSimpleRepository.value == null -> {
                    this@AbstractSimpleRepository.value = value
                    dispatchEvent(Event.Added(value))
                }
                else -> {
                    this@AbstractSimpleRepository.value = value
                    dispatchEvent(Event.Updated(value))
                }
            }
        }
    }

    private suspend fun dispatchEvent(event: Event<T>) = postEventInternal(event)

    private suspend fun postEventInternal(event: Event<T>) {
        withContext(Dispatchers.Default) {
            // events are posted one at a time, each after a short delay
            postMutex.withLock {
                delay(50)
                if (isEnabled()) logMessage("postEvent(event = $event)")
                // postValue hands the event to the main thread. If another post arrives before
                // delivery, observers see only the latest one.
                liveData.postValue(event)
            }
        }
    }

    protected open fun defaultValue() : T? = null

    override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Event<T>>) = liveData.observe(lifecycleOwner, observer)

    override fun observeForever(observer: Observer<Event<T>>) = liveData.observeForever(observer)

    override fun removeObserver(observer: Observer<Event<T>>) = liveData.removeObserver(observer)
}
