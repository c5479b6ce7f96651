package com.priririx.liberty.stubs

import com.google.gson.Gson
import com.priririx.liberty.models.ReleaseNotes
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the release-notes web service that BowkinsAPI asks (GET <url>/<version>): a plain HTTP server on
 * 127.0.0.1 serving, as ReleaseNotes JSON, the notes of the versions it is given, and 404 for any other version.
 */
class ReleaseNotesService : Dispatcher() {
    private val notes = ConcurrentHashMap<String, ReleaseNotes>()
    private val server = MockWebServer().apply { setDispatcher(this@ReleaseNotesService) }

    /** Starts the server; returns the address to give BowkinsAPI (liberty.releaseNotesUrl). */
    fun start(): String {
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return server.url("/release-notes/").toString()
    }

    fun put(releaseNotes: ReleaseNotes) {
        notes[releaseNotes.buildVersion] = releaseNotes
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val found = notes[request.requestUrl.pathSegments().last()] ?: return MockResponse().setResponseCode(404)
        return MockResponse().setHeader("Content-Type", "application/json").setBody(Gson().toJson(found))
    }
}
