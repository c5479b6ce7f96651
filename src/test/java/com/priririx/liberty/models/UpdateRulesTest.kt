/*
 * Covers update state in three parts: UpdateDetail.isUpdating, the way UpdateDetailRepository
 * withholds versions while a node reports progress, and release notes fetched through BowkinsAPI
 * into ReleaseNotesRepository from notes AppHost serves. A Logger that discards everything is
 * passed wherever a repository needs one.
 */
package com.priririx.liberty.models

import com.priririx.liberty.AppHost
import com.priririx.liberty.common.logging.Logger
import com.priririx.liberty.models.nodedetails.UpdateDetail
import com.priririx.liberty.network.api.BowkinsAPI
import com.priririx.liberty.repositories.ReleaseNotesRepository
import com.priririx.liberty.repositories.noderepository.UpdateDetailRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpdateRulesTest {
    private val logger = object : Logger {
        override fun log(clazz: Class<*>, msg: String) {}
        override fun log(tag: String, msg: String) {}
    }

    @Test
    fun aNodeIsUpdatingWhileItsProgressReportsAreRecent() {
        val now = System.currentTimeMillis()
        // A version alone is not updating. A progress value counts only while lastUpdateProgress
        // is within TIME_TO_WAIT_FOR_UPDATE of now, so one millisecond past that limit reads as
        // idle.
        assertFalse(UpdateDetail(version = "2.0", lastUpdateProgress = now).isUpdating)
        assertTrue(UpdateDetail(progress = 0.4, lastUpdateProgress = now).isUpdating)
        assertFalse(UpdateDetail(progress = 0.4, lastUpdateProgress = now - UpdateDetail.TIME_TO_WAIT_FOR_UPDATE - 1).isUpdating)
    }

    @Test
    fun noUpdateIsOfferedWhileOneRunsAndVersionsReportedMeanwhileAreDropped() = runBlocking {
        val repository = UpdateDetailRepository(logger)
        repository.updateVersion("n1", "2.0", null)
        assertEquals("2.0", repository.getUpdateVersionIfExists())

        // Once n1 reports progress 0.3, the repository counts as updating and stops offering 2.0.
        // A version reported afterwards for n2 is not stored.
        repository.updateProgress("n1", 0.3)
        assertTrue(repository.isUpdating())
        assertNull(repository.getUpdateVersionIfExists())
        repository.updateVersion("n2", "2.0", null)
        assertNull(repository.getValue("n2").version)
    }

    @Test
    fun releaseNotesComeFromTheWebServiceOnlyForTheVersionsItKnows() = runBlocking {
        val notes = ReleaseNotes("3.1.0", "3.1", "Faster start", "Faster start and fixes")
        AppHost.releaseNotes.put(notes)
        val repository = ReleaseNotesRepository(logger)
        BowkinsAPI(repository).getReleaseNotes("9.9.9")
        BowkinsAPI(repository).getReleaseNotes("3.1.0")

        // The repository is polled for up to five seconds until 3.1.0 appears. Only 3.1.0 was put
        // into AppHost, so 9.9.9 must stay null.
        val deadline = System.currentTimeMillis() + 5000
        while (repository.getReleaseNodes("3.1.0") == null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertEquals(notes, repository.getReleaseNodes("3.1.0"))
        assertNull(repository.getReleaseNodes("9.9.9"))
    }
}
