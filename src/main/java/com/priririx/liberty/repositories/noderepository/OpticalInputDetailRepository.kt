package com.priririx.liberty.repositories.noderepository

import com.priririx.liberty.common.logging.Logger

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Repository for optical input details
 * @see AbstractNodeRepository
 */
@Singleton
class OpticalInputDetailRepository @Inject constructor(logger: Logger) : InputDetailRepository(logger)
