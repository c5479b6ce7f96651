/*
 * Defines a repository that holds one nullable value, read and written through suspend calls, and
 * observed with Observer callbacks that receive Event wrappers, either tied to a lifecycle owner
 * or kept until removed.
 */
package com.priririx.liberty.repositories.simplerepository

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import com.priririx.liberty.repositories.Event

interface SimpleRepository<T> {
    suspend fun setValue(value: T?)
    suspend fun getValue(): T?
    fun removeObserver(observer: Observer<Event<T>>)
    fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Event<T>>)
    fun observeForever(observer: Observer<Event<T>>)
}
