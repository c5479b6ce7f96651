package com.priririx.liberty.common.utils

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Based on the java Timer, but able to report when a task completes and check state.
 * Key differences:
 * 1. Does not allow you to schedule a new task when an old one is running.
 * 2. Records the time at which the last task run completed.
 */
class LibertyTimer {

    // ------------------------------------------------------------------------------------------------------------------
    // VARS

    // --- Internal ---

    private val scheduledFlag = AtomicBoolean(false)

    // ------------------------------------------------------------------------------------------------------------------
    // ACCESSORS
    /**
     * @return The time at which the last scheduled task run completed. 0 if it doesnt have one.
     */
    var lastTimeScheduled = 0L
        /**
         * Written from the timer thread after each run, so readers on other threads may briefly
         * see an older value.
         */
        private set

    /**
     * A java Timer cannot accept tasks once cancelled, so cancel() must replace it before the next
     * schedule call.
     */
    private var timer: Timer = Timer() // recreated on cancel

    // ------------------------------------------------------------------------------------------------------------------
    // FUNCTIONS

    fun cancel() {
        // Cleared before cancelling so isScheduled() reports false as soon as cancel is requested.
        scheduledFlag.set(false)
        timer.cancel()
        timer.purge()
        timer = Timer() // recreate :|
    }

    /**
     * For a fixed-rate task this stays true until cancel(), because only the one-shot wrapper
     * resets the flag.
     */
    fun isScheduled(): Boolean {
        return scheduledFlag.get()
    }

    /**
     * Schedules a timer task to happen in millis time from now. Does not allow you to schedule if a task is
     * already scheduled.
     *
     * @param task The task to run
     * @param millis The time from now after which the task runs.
     */
    @Synchronized
    fun schedule(task: TimerTask, millis: Long) {

        // Dont schedule if we already have one.
        if (scheduledFlag.get()) return

        // Cancel to purge any scheduled task for this duration.
        cancel()

        // Set before handing the task to the timer so a second schedule call sees it and returns.
        scheduledFlag.set(true)
        timer.schedule(object : TimerTask() {
            override fun run() {
                task.run()
                // Recorded after the task returns; if the task throws, neither this nor the flag
                // reset below happens.
                lastTimeScheduled = System.currentTimeMillis()
                scheduledFlag.set(false) // Task is done so we can reset the scheduler
            }
        }, millis)
    }

    /**
     * Schedules a timer task to run now and then repeatedly every millis. Does not allow you to schedule if a task is
     * already scheduled.
     *
     * @param task The task to run
     * @param millis The period between runs of the task.
     */
    @Synchronized
    fun scheduleAtFixedRate(task: TimerTask, millis: Long) {
        // A repeating task keeps the flag set for good, so later schedule calls are ignored until
        // cancel().
        if (scheduledFlag.get()) return

        cancel()
        scheduledFlag.set(true)
        // Initial delay 0 runs the task straight away; a millis of 0 or less makes the Timer
        // throw.
        timer.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                task.run()
                lastTimeScheduled = System.currentTimeMillis()
            }
        }, 0, millis)
    }

}
