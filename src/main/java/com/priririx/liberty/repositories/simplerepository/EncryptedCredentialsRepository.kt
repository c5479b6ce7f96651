/*
 * Injected singleton holding one JSONObject. JSONObject does not override equals, so a replacement
 * with equal content posts Updated.
 */
package com.priririx.liberty.repositories.simplerepository

import com.priririx.liberty.common.logging.Logger

import javax.inject.Inject
import javax.inject.Singleton

import org.json.JSONObject

@Singleton
class EncryptedCredentialsRepository @Inject constructor(
        logger: Logger
) : AbstractSimpleRepository<JSONObject>(logger)
