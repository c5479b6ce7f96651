/*
 * Base for repositories: it logs messages under the concrete subclass's simple name, but only when
 * a subclass turns logging on.
 */
package com.priririx.liberty.repositories

import com.priririx.liberty.common.logging.Logger

abstract class AbstractRepository(private val logger: Logger) : Repository {

    protected open val isLoggingEnabled = false
    open fun isEnabled(): Boolean = false

    fun logMessage(msg: String) {
        if (isLoggingEnabled)
            logger.log(javaClass.simpleName, msg)
    }
}
