/*
 * Injectable singleton repository for Artwork values that declares no members beyond
 * AbstractNodeRepository.
 */
package com.priririx.liberty.repositories.noderepository

import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.Artwork
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ArtworkRepository @Inject constructor(logger: Logger):
    AbstractNodeRepository<Artwork>(logger)
