package com.priririx.android_liberty.ui.adapters

/**
 * Definition of what a RecyclerViewAdapter should have
 */
interface RecyclerViewAdapter<in T> {
    fun addAll(items: List<T>)
    fun addItem(item: T)
    fun clear()
    fun removeItem(index: Int)
    fun removeItem(item: T)
}
