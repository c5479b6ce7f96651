/*
 * Maps a signed value range onto LibertySeekBar progress and fills the track from an origin value
 * toward the handle instead of from the left edge. A value becomes progress by adding
 * abs(minValue). Each setter that changes minValue, maxValue or originValue calls updateValues,
 * which recomputes max, the midpoint and the origin's distance from it and then redraws. This
 * class's own ProgressDrawer reads those fields to place the origin marker and the filled segment,
 * and progress events are never throttled.
 */
package com.priririx.android_liberty.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import com.priririx.android_liberty.R

class LibertySeekBarCentered @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = android.R.attr.seekBarStyle) : LibertySeekBar(context, attrs, defStyle) {

    /**
     * Separate from the parent's private drawer; onDraw here uses this one.
     */
    private val progressDrawer: ProgressDrawer

    private var minValue: Int = 0
    private var maxValue: Int = 0
    private var originValue: Int = 0
    private var originProgress: Int = 0
    /**
     * midProgress is max halved with integer division; originDistanceFromMid is the absolute gap
     * between originProgress and midProgress, which the drawer converts to pixels from the track
     * centre.
     */
    private var midProgress: Int = 0
    private var originDistanceFromMid: Int = 0

    init {
        progressDrawer = ProgressDrawer(context, R.color.background)

        val ta = context.obtainStyledAttributes(attrs, R.styleable.LibertySeekBarCentered, defStyle, 0)
        this.minValue = ta.getInt(R.styleable.LibertySeekBarCentered_minValue, 0)
        this.maxValue = ta.getInt(R.styleable.LibertySeekBarCentered_maxValue, 0)
        max = Math.abs(minValue) + maxValue
        progress = 0
        ta.recycle()
        updateValues()

        // Registers the view as its own change listener before any setListener call, so isTouching
        // is tracked from the start.
        setOnSeekBarChangeListener(this)
    }

    /**
     * Example: minValue -50, maxValue 50 and originValue 20 give max 100, midProgress 50,
     * originProgress 70 and originDistanceFromMid 20.
     */
    private fun updateValues() {

        // force update so calculations are up-to-date in calculations
        max = Math.abs(maxValue) + Math.abs(minValue)
        midProgress = max / 2
        originProgress = valueToProgress(originValue)
        originDistanceFromMid = if (originProgress > midProgress) {
            Math.abs(originProgress - midProgress)
        } else {
            Math.abs(midProgress - originProgress)
        }

        invalidate()
    }

    /**
     * Example: with minValue -50, value -50 maps to 0 and value 50 maps to 100.
     */
    fun valueToProgress(value: Int): Int {
        return value + Math.abs(minValue)
    }

    /**
     * An unchanged value returns before validation, and the new minimum is checked only against
     * the current maximum.
     */
    fun setMinValue(min: Int) {
        if (minValue == min) {
            return
        }

        if (min > maxValue) {
            throw IllegalArgumentException("Min can't be greater than max")
        }

        minValue = min
        updateValues()
    }

    fun setOriginValue(origin: Int) {
        if (this.originValue == origin) {
            return
        }

        // The origin must lie within minValue..maxValue inclusive.
        if (origin < minValue || origin > maxValue) {
            throw IllegalArgumentException("Invalid origin")
        }

        this.originValue = origin
        updateValues()
    }

    fun setMaxValue(max: Int) {
        if (maxValue == max) {
            return
        }

        // The new maximum is checked only against the current minimum.
        if (max < minValue) {
            throw IllegalArgumentException("Max can't be less than min")
        }

        maxValue = max
        updateValues()
    }

    /**
     * Every user change is forwarded; the parent still stamps lastUpdate, but nothing here reads
     * it.
     */
    override fun suppressProgressEvent(): Boolean {
        return false // progress events are never suppressed
    }

    override fun onDraw(canvas: Canvas) {
        progressDrawer.draw(canvas)
    }

    protected inner class ProgressDrawer(context: Context, backgroundColor: Int)
        : LibertySeekBar.ProgressDrawer(context, backgroundColor) {

        /**
         * widthPerPoint is whole pixels per step, so leftover pixels are lost: width 905 with max
         * 100 gives 9. originPx is offset from the track centre, which stands for midProgress.
         * Example: centre 500, originProgress 70 and midProgress 50 give originPx 680. Progress 40
         * then fills from 680 - 30 * 9 = 410 to 680, with the handle at 410.
         */
        override fun draw(canvas: Canvas) {
            val fullTrackRect = Rect(canvas.clipBounds)
            fullTrackRect.left += paddingLeft
            fullTrackRect.right -= paddingRight
            fullTrackRect.inset(0, ((fullTrackRect.height() - height) / 2).toInt())

            val trackRect = Rect(fullTrackRect)
            // A max of zero gives widthPerPoint 0, so origin, fill and handle all collapse onto
            // the centre.
            val widthPerPoint = if (max > 0) trackRect.width() / max else 0
            val originPx = if (originProgress > midProgress) {
                trackRect.centerX() + originDistanceFromMid * widthPerPoint
            } else {
                trackRect.centerX() - originDistanceFromMid * widthPerPoint
            }
            if (progress < originProgress) {
                trackRect.left = originPx - Math.abs(originProgress - progress) * (widthPerPoint)
                trackRect.right = originPx
            } else if (progress > originProgress) {
                trackRect.left = originPx
                trackRect.right = Math.abs(progress - originProgress) * widthPerPoint + originPx
            } else {
                trackRect.left = originPx
                trackRect.right = originPx
            }

            // progress handlePx
            val handlePx = when {
              // The handle sits at the end of the fill away from the origin, or on the origin when
              // progress equals it.
              progress < originProgress -> trackRect.left
              progress > originProgress -> trackRect.right
              else -> originPx
            }

            // line
            canvas.drawRect(fullTrackRect, trackPaint)
            // While touching, the fill, handle ring and origin dot use the active paint; otherwise
            // the inactive one.
            if (getIsTouching().get()) {
                canvas.drawRect(trackRect, activeTrackPaint)
                // circle
                canvas.drawCircle(handlePx.toFloat(), trackRect.exactCenterY(), activeHandlerOuterRadius * 1.35f,
                        backgroundPaint)
                canvas.drawCircle(handlePx.toFloat(), trackRect.exactCenterY(), activeHandlerOuterRadius,
                        activeTrackPaint)
                canvas.drawCircle(handlePx.toFloat(), trackRect.exactCenterY(), activeHandlerInnerRadius, backgroundPaint)

                // origin
                canvas.drawCircle(originPx.toFloat(), fullTrackRect.exactCenterY(), height * 2.25f, backgroundPaint)
                canvas.drawCircle(originPx.toFloat(), fullTrackRect.exactCenterY(), height, activeTrackPaint)
            } else {
                canvas.drawRect(trackRect, inActiveTrackPaint)
                // circle
                canvas.drawCircle(handlePx.toFloat(), trackRect.exactCenterY(), inactiveHandlerOuterRadius * 1.35f,
                        backgroundPaint)
                canvas.drawCircle(handlePx.toFloat(), trackRect.exactCenterY(), inactiveHandlerOuterRadius,
                        inActiveTrackPaint)
                canvas.drawCircle(handlePx.toFloat(), trackRect.exactCenterY(), inactiveHandlerInnerRadius, backgroundPaint)

                // origin
                canvas.drawCircle(originPx.toFloat(), fullTrackRect.exactCenterY(), height * 2.25f, backgroundPaint)
                canvas.drawCircle(originPx.toFloat(), fullTrackRect.exactCenterY(), height, inActiveTrackPaint)
            }
        }

    }

}
