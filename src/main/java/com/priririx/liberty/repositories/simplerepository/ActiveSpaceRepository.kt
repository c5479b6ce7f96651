/*
 * Injected singleton holding one String with no default, so getValue returns null until a value is
 * set.
 */
package com.priririx.liberty.repositories.simplerepository

import com.priririx.liberty.common.logging.Logger

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ActiveSpaceRepository @Inject constructor(
        logger: Logger
) : AbstractSimpleRepository<String>(logger)
