/*
 * Injected singleton holding a Boolean that reads as false until it is set.
 */
package com.priririx.liberty.repositories.simplerepository

import com.priririx.liberty.common.logging.Logger

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NsdRepository @Inject constructor(
        logger: Logger
) : AbstractSimpleRepository<Boolean>(logger) {
    /**
     * This default is returned by getValue but never stored or compared in setValue.
     */
    override fun defaultValue(): Boolean = defaultDiscovering()
    protected fun defaultDiscovering(): Boolean = false
}
