/*
 * Keeps one value per node id in a mutex-guarded map and reports each change to lifecycle-aware
 * observers as a NodeEvent. clear and setValue use private internal methods that lock valueMutex,
 * change valueMap and call a notify method while still holding that lock. Each notify goes through
 * postEventInternal, which posts one event at a time under postMutex after a 50 ms pause.
 * Subclasses may override defaultValue to answer getValue for ids that are not stored.
 */
package com.priririx.liberty.repositories.noderepository

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.repositories.AbstractRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

abstract class AbstractNodeRepository<T : Any>(
  logger: Logger
) : AbstractRepository(logger), NodeRepository<T> {

  /**
   * Read and written only while valueMutex is held.
   */
  protected val valueMap = hashMapOf<String, T>()
  protected val valueMutex = Mutex()
  private val liveData = MutableLiveData<NodeEvent<T>>()
  /**
   * Notifications run inside valueMutex, so each change holds valueMutex for at least the 50 ms
   * posting delay.
   */
  private val postMutex = Mutex()

  // Observers of NodeEvent<T> and of NodeEvent<T>? are both accepted; the cast only drops the
  // projection.
  @Suppress("UNCHECKED_CAST")
  override fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<in NodeEvent<T>>) {
    liveData.observe(lifecycleOwner, observer as Observer<NodeEvent<T>>)
  }

  @Suppress("UNCHECKED_CAST")
  override fun removeObserver(observer: Observer<in NodeEvent<T>>) {
    liveData.removeObserver(observer as Observer<NodeEvent<T>>)
  }

  override suspend fun clear() = withContext(Dispatchers.Default) {
    logMessage("clear()")
    internalClear()
  }

  override suspend fun getValue(nodeId: String): T? = withContext(Dispatchers.Default) {
    valueMutex.withLock {
      logMessage("getValue(nodeId = $nodeId)")
      // A missing id returns defaultValue(), which is not stored in the map.
      valueMap[nodeId] ?: defaultValue()
    }
  }

  override suspend fun getValues(): Map<String, T> = withContext(Dispatchers.Default) {
    logMessage("getValues()")
    valueMutex.withLock {
      // Returns a copy, so callers can iterate after the lock is released.
      HashMap(valueMap)
    }
  }

  override suspend fun setValue(nodeId: String, value: T?) = withContext(Dispatchers.Default) {
    logMessage("setValue(nodeId = $nodeId, value = $value)")
    internalSetValue(nodeId, value)
  }

  protected open fun defaultValue(): T? {
    return null
  }

  private suspend fun internalClear() = withContext(Dispatchers.Default) {
    valueMutex.withLock {
      logMessage("internalClear()")
      // Removing through the iterator avoids a ConcurrentModificationException. Each entry posts
      // its own Removed event, so clearing three entries takes at least 150 ms.
      val iterator = valueMap.iterator()
      while (iterator.hasNext()) {
        val entry = iterator.next()
        iterator.remove()
        notifyRemoved(entry.key, entry.value)
      }
    }
  }

  private suspend fun internalSetValue(nodeId: String, value: T?): Unit = withContext(Dispatchers.Default) {
    valueMutex.withLock {
      logMessage("internalSetValue(nodeId = $nodeId, value = $value)")
      when {
        // Null means delete. No event is posted if the id was absent.
        value == null -> {
          valueMap.remove(nodeId)?.let {
            notifyRemoved(nodeId, it)
          }
        }
        valueMap.containsKey(nodeId) -> {
          when(valueMap[nodeId]) {
            // If the stored value equals the new one, the map is left unchanged and only a None
            // event is posted.
            value -> notifyNone(nodeId, value)
            else -> {
              valueMap[nodeId] = value
              notifyUpdated(nodeId, value)
            }
          }
        }
        else -> {
          valueMap[nodeId] = value
          notifyAdded(nodeId, value)
        }
      }
    }
  }

  protected suspend fun notifyAdded(nodeId: String, value: T) = postEvent(NodeEvent.Added(nodeId, value))

  protected suspend fun notifyUpdated(nodeId: String, value: T) = postEvent(NodeEvent.Updated(nodeId, value))

  protected suspend fun notifyRemoved(nodeId: String, value: T) = postEvent(NodeEvent.Removed(nodeId, value))

  protected suspend fun notifyNone(nodeId: String, value: T) = postEvent(NodeEvent.None(nodeId, value))

  private suspend fun postEvent(event: NodeEvent<T>) = postEventInternal(event)

  private suspend fun postEventInternal(event: NodeEvent<T>) = withContext(Dispatchers.Default) {
    postMutex.withLock {
      // Events are posted one at a time, each after a 50 ms pause
      delay(50)
      if (isEnabled()) {
        logMessage("postEventInternal(event = $event)")
      }
      // postValue hands the event to the main thread. If another value is posted before that
      // dispatch runs, observers see only the later one.
      liveData.postValue(event)
    }
  }
}
