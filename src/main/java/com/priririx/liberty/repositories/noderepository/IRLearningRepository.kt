/*
 * Injectable singleton repository for IRLearningDetail values that declares no members beyond
 * AbstractNodeRepository.
 */
package com.priririx.liberty.repositories.noderepository

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.nodedetails.IRLearningDetail
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IRLearningRepository
@Inject constructor(logger: Logger) :
    AbstractNodeRepository<IRLearningDetail>(logger)
