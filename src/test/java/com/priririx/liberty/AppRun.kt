package com.priririx.liberty

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import standin.speaker.Playback
import standin.speaker.Speaker
import java.io.File

/**
 * The start (./run), not a test: starts the stand-in speaker (stubs/speaker), runs the app for -Drun.seconds, then
 * prints the shown screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @Test
    fun run() {
        // The Playback is built only for what it does to the speaker; also hands the Speaker
        // itself on to start.
        val speaker = Speaker().also { Playback(it) }.start()
        val activity = AppHost.start()
        // Without -Drun.seconds the app runs for 15 seconds.
        AppHost.runFor(Integer.getInteger("run.seconds", 15))
        println("=== shown screen ===\n" + AppHost.shownScreen(activity))
        val png = File("target/screen.png")
        AppHost.screenshot(activity, png)
        println("=== screenshot: ${png.absolutePath}")
        // The speaker is stopped only after the screen is printed and saved.
        speaker.stop()
    }
}
