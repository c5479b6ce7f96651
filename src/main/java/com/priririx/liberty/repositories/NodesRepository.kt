/*
 * Keeps an in-memory collection of nodes guarded by a coroutine Mutex, and reports each change to
 * observers as an Added, Updated or Removed event. The writers (addNode, clearNodes and
 * removeNodeWithId) change value under the lock and then call postValue, which hops to the main
 * dispatcher to set a SingleLiveEvent. The readers take the same lock, do their filtering on the
 * default dispatcher and return new collections, sets or single nodes built from value.
 */
package com.priririx.liberty.repositories

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.Observer
import com.priririx.android_liberty.common.SingleLiveEvent
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.Node
import com.priririx.liberty.models.Nodes
import com.priririx.liberty.models.Space
import com.priririx.liberty.models.SpaceId
import com.priririx.liberty.models.SpaceName
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@Singleton
class NodesRepository @Inject constructor (logger: Logger) : AbstractRepository(logger) {

    /**
     * Guards value for every method below. A Mutex is not reentrant, so code inside a withLock
     * block must not call another locking method of this class or it will suspend forever.
     */
    private val mutex = Mutex()

    internal var value = Nodes()
    private val liveData = SingleLiveEvent<Event<Node>>()

    /**
     * LiveData.value may only be set on the main thread. The caller stays suspended, still holding
     * mutex, until the event is set.
     */
    protected suspend fun postValue(event: Event<Node>) {
        logMessage("postValue(event = $event")
        withContext(Dispatchers.Main) {
            liveData.value = event
        }
    }

    suspend fun addNode(node: Node) = mutex.withLock {
        logMessage("addNode(node = $node)")
        // Equality decides between add and update: a node equal to a stored one gives Updated, and
        // anything else gives Added.
        val index = value.indexOf(node)
        if (index == -1) {
            value.add(node)
            postValue(Event.Added(node))
        } else {
            // Removing and then adding again swaps the stored instance for the passed one, so the
            // collection keeps the newer object.
            value.remove(node)
            value.add(node)
            postValue(Event.Updated(node))
        }
    }

    /**
     * Removes through the iterator so that each node gets its own Removed event. An empty
     * collection emits nothing.
     */
    suspend fun clearNodes() = mutex.withLock {
        val iterator = value.iterator()
        while (iterator.hasNext()) {
            val node = iterator.next()
            iterator.remove()
            postValue(Event.Removed(node))
        }
    }

    /**
     * Switches dispatcher before locking, unlike most readers here. Either order still does the
     * check under the lock.
     */
    suspend fun doesSpaceNameExist(spaceName: SpaceName): Boolean = withContext(Dispatchers.Default) {
        mutex.withLock {
            return@withContext value.any {
                it.spaceName == spaceName
            }
        }
    }

    /**
     * The result is a set, so duplicate ids collapse into one entry.
     */
    suspend fun getNodeIds() = mutex.withLock {
        return@withLock withContext(Dispatchers.Default) {
            return@withContext value.map {
                it.nodeId
            }.toSet()
        }
    }

    /**
     * Returns null when no node has that id.
     */
    suspend fun getNodeWithId(nodeId: String) = mutex.withLock {
        withContext(Dispatchers.Default) {
            value.firstOrNull {
                it.nodeId == nodeId
            }
        }
    }

    /**
     * Builds a new Nodes holding the same node objects, so callers can change the copy without
     * touching value.
     */
    suspend fun getNodes(): Nodes = mutex.withLock {
        return@withLock withContext(Dispatchers.Default) {
            return@withContext Nodes().also { it.addAll(value) }
        }
    }

    suspend fun getNodesInSpaceId(spaceId: SpaceId): Nodes = mutex.withLock {
        withContext(Dispatchers.Default) {
            Nodes().also { copy ->
                copy.addAll(value.filter {
                    it.spaceId == spaceId
                })
            }
        }
    }

    suspend fun getNodesInSpaceName(spaceName: SpaceName): Nodes = mutex.withLock {
        withContext(Dispatchers.Default) {
            Nodes().also { copy ->
                copy.addAll(value.filter {
                    it.spaceName == spaceName
                })
            }
        }
    }

    suspend fun getPrimaryNodeIds() = mutex.withLock {
        return@withLock withContext(Dispatchers.Default) {
            return@withContext value.filter {
                it.role == Node.ROLE_PRIMARY
            }.map {
                it.nodeId
            }.toSet()
        }
    }

    /**
     * Only space.spaceId is compared, and the other fields of space play no part.
     */
    suspend fun getPrimaryNodeInSpace(space: Space): Node? = withContext(Dispatchers.Default) {
        mutex.withLock {
            return@withContext value.firstOrNull {
                it.role == Node.ROLE_PRIMARY && it.spaceId == space.spaceId
            }
        }
    }

    suspend fun getPrimaryNodeWithSpaceId(spaceId: SpaceId): Node? = withContext(Dispatchers.Default) {
        mutex.withLock {
            return@withContext value.firstOrNull {
                it.role == Node.ROLE_PRIMARY && it.spaceId == spaceId
            }
        }
    }

    suspend fun getPrimaryNodeWithSpaceName(spaceName: SpaceName): Node? = withContext(Dispatchers.Default) {
        mutex.withLock {
            return@withContext value.firstOrNull {
                it.role == Node.ROLE_PRIMARY && it.spaceName == spaceName
            }
        }
    }

    /**
     * Returns a set of nodes rather than a Nodes collection like getNodes.
     */
    suspend fun getPrimaryNodes() = mutex.withLock {
        return@withLock withContext(Dispatchers.Default) {
            return@withContext value.filter {
                it.role == Node.ROLE_PRIMARY
            }.toSet()
        }
    }

    fun observe(lifecycleOwner: LifecycleOwner, observer: Observer<Event<Node>>) {
        liveData.observe(lifecycleOwner, observer)
    }

    /**
     * Unlike observe, this is not tied to a lifecycle, so the observer stays attached until it is
     * passed to removeObserver.
     */
    fun observeForever(observer: Observer<Event<Node>>) {
        liveData.observeForever(observer)
    }

    /**
     * Removes every node with a matching id, not only the first, and emits one Removed event per
     * node. When nothing matches, value and observers are untouched.
     */
    suspend fun removeNodeWithId(nodeId: String) = mutex.withLock {
        logMessage("removeNodeWithId(nodeId = $nodeId)")
        val iterator = value.iterator()
        while (iterator.hasNext()) {
            val node = iterator.next()
            if(node.nodeId == nodeId) {
                iterator.remove()
                postValue(Event.Removed(node))
            }
        }
    }

    fun removeObserver(observer: Observer<Event<Node>>) {
        liveData.removeObserver(observer)
    }
}
