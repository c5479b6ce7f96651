/*
 * Injected singleton holding one NetworkInfo with no default. Whether a repeated set posts None or
 * Updated depends on NetworkInfo equality.
 */
package com.priririx.liberty.repositories.simplerepository

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.NetworkInfo

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NetworkInfoRepository @Inject constructor(
        logger: Logger
) : AbstractSimpleRepository<NetworkInfo>(logger)
