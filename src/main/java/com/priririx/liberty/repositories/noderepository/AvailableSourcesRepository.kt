/*
 * Injectable singleton repository for AvailableSources values that declares no members beyond
 * AbstractNodeRepository.
 */
package com.priririx.liberty.repositories.noderepository

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.AvailableSources
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AvailableSourcesRepository @Inject constructor(logger: Logger):
    AbstractNodeRepository<AvailableSources>(logger)
