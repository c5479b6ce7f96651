/*
 * A single injected repository holding a String value, with no members of its own.
 */
package com.priririx.liberty.repositories.simplerepository

import com.priririx.liberty.common.logging.Logger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class WebSocketRepository @Inject constructor(logger: Logger) :
        AbstractSimpleRepository<String>(logger)
