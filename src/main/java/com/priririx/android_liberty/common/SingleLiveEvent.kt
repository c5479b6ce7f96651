/*
 * Counts every value set in version and gives LiveData a OnceObserver in place of each caller's
 * observer. The wrapper records the version at subscription and passes a change on only once
 * version has moved past it. wrappers maps caller observers to their wrappers so that
 * removeObserver can detach the object LiveData actually holds.
 */
package com.priririx.android_liberty.common

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.support.annotation.MainThread

/**
 * A MutableLiveData for events: an observer only receives values set after it subscribed, and
 * each value once, so a new or re-created observer is never handed a stale event. Every active
 * observer still receives every value.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    private var version = 0
    private val wrappers = HashMap<Observer<T>, Observer<T>>()

    private inner class OnceObserver(private val observer: Observer<T>) : Observer<T> {
        // Taken when the observer is wrapped. Subscribing at version 3 drops the current value 3
        // that LiveData would replay to the new observer, while value 4 gets through.
        private val startVersion = version

        override fun onChanged(t: T?) {
            if (version > startVersion) observer.onChanged(t)
        }
    }

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<T>) {
        super.observe(owner, wrap(observer))
    }

    @MainThread
    override fun observeForever(observer: Observer<T>) {
        super.observeForever(wrap(observer))
    }

    @MainThread
    override fun removeObserver(observer: Observer<T>) {
        val wrapper = wrappers.remove(observer)
        // A wrapper itself can arrive here, as when LiveData removes the observer of a destroyed
        // owner; its map entry is then removed by value.
        if (wrapper == null) wrappers.values.remove(observer)
        super.removeObserver(wrapper ?: observer)
    }

    @MainThread
    override fun setValue(value: T?) {
        // postValue ends up here on the main thread too.
        version++
        super.setValue(value)
    }

    private fun wrap(observer: Observer<T>): Observer<T> =
        OnceObserver(observer).also { wrappers[observer] = it }
}
