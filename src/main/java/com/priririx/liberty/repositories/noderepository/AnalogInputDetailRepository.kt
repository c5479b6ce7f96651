/*
 * Injectable singleton that adds nothing of its own to InputDetailRepository.
 */
package com.priririx.liberty.repositories.noderepository

import com.priririx.liberty.common.logging.Logger
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnalogInputDetailRepository @Inject
constructor(logger: Logger) : InputDetailRepository(logger)
