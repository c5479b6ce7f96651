/*
 * Wraps a value in an event whose subclass marks it as none, added, removed or updated, and
 * toString prints that subclass name with the value.
 */
package com.priririx.liberty.repositories

open class Event<out T>(val value: T) {

    class None<out T>(value: T) : Event<T>(value)
    class Added<out T>(value: T) : Event<T>(value)
    class Removed<out T>(value: T) : Event<T>(value)
    class Updated<out T>(value: T) : Event<T>(value)

    override fun toString(): String {
        return "${this.javaClass.simpleName}(value=$value)"
    }
}
