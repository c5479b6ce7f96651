/*
 * Draws its own track and handle and filters progress traffic in both directions. SeekBar's touch
 * callbacks come back into this class as its own change listener. They flip isTouching, record
 * release and update times, and forward throttled user progress to the single Listener.
 * Programmatic updates through setProgressWithoutCallback are dropped while touching and for a
 * short time after release. A press far from the current progress is rejected, and ProgressDrawer
 * renders from the shared isTouching flag and the current progress.
 */
package com.priririx.android_liberty.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.SeekBar
import com.priririx.android_liberty.R
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

open class LibertySeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = android.R.attr.seekBarStyle) : SeekBar(context, attrs, defStyle), SeekBar.OnSeekBarChangeListener {

    /**
     * Both delays are milliseconds compared against System.currentTimeMillis differences; the
     * private setters keep them at 250 from outside the companion.
     */
    companion object {
        @Suppress("PrivatePropertyName")
        @JvmStatic
        var DELAY_PROGRESS_EVENTS: Long = 250
            private set
        @Suppress("PrivatePropertyName")
        @JvmStatic
        var DELAY_PROGRESS_CHANGE: Long = 250
            private set
    }

    /**
     * Time of the last forwarded progress or of the last release, read by suppressProgressEvent.
     */
    private val lastUpdate = AtomicLong()
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch, which fire only once setListener
     * has registered this view; the drawer reads it to pick the active look.
     */
    private val isTouching = AtomicBoolean(false)
    /**
     * Time of the last release, read by suppressProgressChange.
     */
    private val letGoTime = AtomicLong()

    private val progressDrawer: ProgressDrawer

    init {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.LibertySeekBar, 0, 0)
        // The finally recycles the TypedArray even if reading fails; without the attribute the
        // colour falls back to R.color.background.
        val backgroundColorRes = try {
            ta.getResourceId(R.styleable.LibertySeekBar_backgroundColor, R.color.background)
        } finally {
            ta.recycle()
        }
        progressDrawer = ProgressDrawer(context, backgroundColorRes)
    }

    fun isTouching(): Boolean {
        return isTouching.get()
    }

    private fun elapsedTimeSinceLastUpdate(): Long {
        return System.currentTimeMillis() - lastUpdate.get()
    }

    private fun elapsedTimeSinceLettingGo(): Long {
        return System.currentTimeMillis() - letGoTime.get()
    }

    private var listener: Listener? = null

    /**
     * Registering this view as the SeekBar listener is what turns on touch tracking; passing null
     * keeps that registration and only stops forwarding.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
        setOnSeekBarChangeListener(this)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    open fun suppressProgressEvent(): Boolean {
        return elapsedTimeSinceLastUpdate() < DELAY_PROGRESS_EVENTS
    }

    private fun suppressProgressChange(): Boolean {
        return elapsedTimeSinceLettingGo() < DELAY_PROGRESS_CHANGE
    }

    /**
     * Example: after a release at t = 1000, a call at t = 1200 returns without change (200 < 250),
     * while one at t = 1300 is applied. The listener is detached around setProgress and then
     * restored.
     */
    fun setProgressWithoutCallback(progress: Int) {
        if (isTouching.get()) {
            return
        }

        if (suppressProgressChange()) {
            return
        }

        setOnSeekBarChangeListener(null)
        setProgress(progress)
        setOnSeekBarChangeListener(this)
    }

    interface Listener {
        /**
         * fromTouch is true for throttled updates during a drag and false for the value sent on
         * release.
         */
        fun onProgressChanged(progress: Int, fromTouch: Boolean)
    }

    /**
     * lastUpdate is stamped before forwarding, so the next user change within the delay is
     * dropped.
     */
    override fun onProgressChanged(seekbar: SeekBar, progress: Int, fromUser: Boolean) {
        if (!fromUser) {
            return
        }
        if (suppressProgressEvent()) {
            return
        }

        lastUpdate.set(System.currentTimeMillis())
        listener?.onProgressChanged(progress, true)
    }

    override fun onStartTrackingTouch(seekbar: SeekBar?) {
        isTouching.set(true)
    }

    /**
     * The release value is always forwarded without throttling. Stamping both times holds off
     * throttled events and setProgressWithoutCallback for the next 250 ms.
     */
    override fun onStopTrackingTouch(seekbar: SeekBar) {
        isTouching.set(false)
        letGoTime.set(System.currentTimeMillis())
        lastUpdate.set(System.currentTimeMillis())
        listener?.onProgressChanged(seekbar.progress, false)
    }

    /**
     * Only a press is filtered; moves and releases go straight to SeekBar. Example: with width
     * 1000 and padding 50 on each side, x = 500 gives (500 - 50) / 900 = 0.5, which is 50 with max
     * 100. A current progress of 45 accepts the press. A current progress of 20 returns false, and
     * the rest of that gesture then does not reach this view.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_DOWN) {
            return super.onTouchEvent(event)
        }

        var progress = 0f
        val width = width
        val available = width - paddingLeft - paddingRight

        val x = event.x

        when {
          x < paddingLeft -> progress = 0f
          x > width - paddingRight -> progress = 1f
          else -> {
              val left = paddingLeft
              val diff = x - left
              progress = diff / available
          }
        }

        val r = max
        var scale: Float
        scale = 0.0f
        progress = progress * (r - scale) + scale
        // Clamps the mapped value to 0..max.
        if (progress < 0) {
            progress = 0f
        } else if (progress > r) {
            progress = r.toFloat()
        }

        return if (Math.abs(progress - this.progress) < 10) {
            super.onTouchEvent(event)
        } else {
            false
        }
    }

    override fun onDraw(canvas: Canvas) {
        progressDrawer.draw(canvas)
    }

    protected fun getIsTouching(): AtomicBoolean {
        return isTouching
    }

    /**
     * Three times the active outer radius, so the enlarged handle fits vertically.
     */
    override fun getMinimumHeight(): Int {
        return progressDrawer.activeHandlerOuterRadius.toInt() * 3
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is measured normally, but height is forced to exactly minimumHeight whatever the
        // layout asks.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(minimumHeight, View.MeasureSpec.EXACTLY))
    }

    /**
     * Resolves dimensions and paints once from resources; its protected members let the centred
     * subclass's drawer reuse them.
     */
    protected open inner class ProgressDrawer(context: Context, backgroundColor: Int) {

        protected val height: Float
        protected val inactiveHandlerInnerRadius: Float
        protected val inactiveHandlerOuterRadius: Float
        /**
         * Public because getMinimumHeight sizes the view from it.
         */
        val activeHandlerOuterRadius: Float
        protected val activeHandlerInnerRadius: Float

        protected val trackPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        protected val activeTrackPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        protected val inActiveTrackPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
        protected val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

        init {
            // Dimensions are read as pixel values and drawn as pixels.
            height = context.resources.getDimension(R.dimen.seekbar_track_height)
            inactiveHandlerInnerRadius = context.resources.getDimension(R.dimen.seekbar_inactive_handler_inner_radius)
            inactiveHandlerOuterRadius = context.resources.getDimension(R.dimen.seekbar_inactive_handler_outer_radius)
            activeHandlerInnerRadius = context.resources.getDimension(R.dimen.seekbar_active_handler_inner_radius)
            activeHandlerOuterRadius = context.resources.getDimension(R.dimen.seekbar_active_handler_outer_radius)

            trackPaint.color = ContextCompat.getColor(context, R.color.dark_gray)
            activeTrackPaint.color = ContextCompat.getColor(context, R.color.accent_amber)
            inActiveTrackPaint.color = ContextCompat.getColor(context, R.color.light_gray)
            backgroundPaint.color = ContextCompat.getColor(context, backgroundColor)
        }

        /**
         * The track is the clip bounds minus horizontal padding, shrunk to height and centred
         * vertically: a clip height of 60 with height 6 insets 27 top and bottom. The fill ends at
         * progressPx, so left 50, width 900, max 100 and progress 50 give 500.
         */
        open fun draw(canvas: Canvas) {
            val trackRect = Rect(canvas.clipBounds)
            trackRect.left += paddingLeft
            trackRect.right -= paddingRight
            trackRect.inset(0, ((trackRect.height() - height) / 2).toInt())

            val progressRect = Rect(trackRect)
            val progressPx = trackRect.left + trackRect.width().toFloat() / max * progress
            progressRect.right = progressPx.toInt()

            // line
            canvas.drawRect(trackRect, trackPaint)
            // The handle is a background halo 1.35 times the outer radius, then the coloured disc,
            // then a background inner disc that leaves a ring.
            if (getIsTouching().get()) {
                canvas.drawRect(progressRect, activeTrackPaint)
                // circle
                canvas.drawCircle(progressPx, progressRect.exactCenterY(), activeHandlerOuterRadius * 1.35f,
                        backgroundPaint)
                canvas.drawCircle(progressPx, progressRect.exactCenterY(), activeHandlerOuterRadius,
                        activeTrackPaint)
                canvas.drawCircle(progressPx, progressRect.exactCenterY(), activeHandlerInnerRadius, backgroundPaint)
            } else {
                canvas.drawRect(progressRect, inActiveTrackPaint)
                // circle
                canvas.drawCircle(progressPx, progressRect.exactCenterY(), inactiveHandlerOuterRadius * 1.35f,
                        backgroundPaint)
                canvas.drawCircle(progressPx, progressRect.exactCenterY(), inactiveHandlerOuterRadius,
                        inActiveTrackPaint)
                canvas.drawCircle(progressPx, progressRect.exactCenterY(), inactiveHandlerInnerRadius, backgroundPaint)
            }
        }
    }
}
