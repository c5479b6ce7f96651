/*
 * Injectable singleton repository for DeviceInfoDetail values that declares no members beyond
 * AbstractNodeRepository.
 */
package com.priririx.liberty.repositories.noderepository

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.nodedetails.DeviceInfoDetail
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeviceInfoDetailRepository
@Inject constructor(logger: Logger) :
    AbstractNodeRepository<DeviceInfoDetail>(logger)
