/*
 * A collapsible now-playing card: a FrameLayout that inflates its layout, fills it from a
 * TileDetail and routes taps to a host Listener held through a weak reference. setTile decodes
 * Base64 artwork on a background dispatcher, sets the bitmaps on the main dispatcher, then sets
 * text, playback buttons, service branding and the Dolby badge. expand and collapse each run two
 * animators at once, one on the whole widget's height and one on the small header bar. Tapping the
 * header or collapse button clears both listeners before animating, and the widget animator's end
 * re-arms them. expand records the header height that collapse later animates back to.
 */
package com.priririx.liberty.ui.common.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.priririx.android_liberty.ui.LibertyTextView
import com.priririx.android_liberty.utils.DelayedClickListener
import com.priririx.liberty.R
import com.priririx.liberty.models.Artwork
import com.priririx.liberty.models.nodedetails.TileDetail
import java.lang.ref.WeakReference
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SourceControlWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    private var isExpanded = false
    /**
     * Margin in pixels subtracted from the artwork holder's shorter side when expand sizes the
     * square artwork.
     */
    private val x1PixelSize: Int
    /**
     * Weak so the widget does not keep its host alive; every callback goes through get(), so once
     * the listener is gone or set to null, taps do nothing and the expanded height falls back to
     * 0.
     */
    private var listener = WeakReference<Listener?>(null)

    /**
     * Header bar height captured when an expand starts; both collapse animators use it as their
     * target, so it stays 0 until the first expand.
     */
    private var originalHeaderHeight = 0

    init {
        x1PixelSize = context.resources.getDimensionPixelSize(R.dimen.x1)
        inflate(context, R.layout.widget_source_control, this)

        // Arms the header and collapse taps, which are cleared and re-armed around each animation,
        // unlike the transport buttons below, which are wired only once here.
        setClickListeners()

        DelayedClickListener(findViewById<ImageView>(R.id.widget_source_control_stop),
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener.get()?.onCloseClicked()
                }
            })

        DelayedClickListener(
            findViewById<ImageView>(R.id.widget_source_control_relative_rewind),
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener.get()?.onRewindRelativeClicked()
                }
            })

        DelayedClickListener(
            findViewById<ImageView>(R.id.widget_source_control_rewind),
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener.get()?.onRewindClicked()
                }
            })

        DelayedClickListener(
            findViewById<ImageView>(R.id.widget_source_control_play_pause),
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener.get()?.onPlayPauseClicked()
                }
            })

        DelayedClickListener(
            findViewById<ImageView>(R.id.widget_source_control_forward),
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener.get()?.onForwardClicked()
                }
            })

        DelayedClickListener(
            findViewById<ImageView>(R.id.widget_source_control_relative_forward),
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    listener.get()?.onForwardRelativeClicked()
                }
            })
    }

    /**
     * Runs two DURATION-long animators together: the header grows from its current measured height
     * back to originalHeaderHeight, and the whole widget shrinks from its measured height to the
     * same value. Only the widget animator gets animationAdapter, so its end alone sets isExpanded
     * and re-arms taps. For example, after expanding to 600 px with a 120 px header, the widget
     * goes 600 to 120 while the header goes 1 to 120.
     */
    private fun collapse(animationAdapter: AnimatorListenerAdapter = defaultCollapseAnimationEndListener) {
        val va = ValueAnimator.ofInt(findViewById<LinearLayout?>(R.id.widget_source_control_background_small)?.measuredHeight ?: 0, originalHeaderHeight)
        va.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val value = valueAnimator.getAnimatedValue() as Int
                val layoutParams = findViewById<LinearLayout?>(R.id.widget_source_control_background_small)?.getLayoutParams()
                layoutParams?.height = value
                findViewById<LinearLayout?>(R.id.widget_source_control_background_small)?.setLayoutParams(layoutParams)
            }
        })
        va.addListener(object : AnimatorListenerAdapter() {
            // The header is shown at the start because expand left it GONE at its end.
            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                findViewById<LinearLayout?>(R.id.widget_source_control_background_small)?.visibility = View.VISIBLE
            }
        })
        va.duration = DURATION
        val mAnimator = ValueAnimator.ofInt(getMeasuredHeight(), originalHeaderHeight)
        mAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val value = valueAnimator.getAnimatedValue() as Int
                val layoutParams = this@SourceControlWidget.getLayoutParams()
                layoutParams.height = value
                this@SourceControlWidget.setLayoutParams(layoutParams)
            }
        })
        mAnimator.addListener(animationAdapter)
        mAnimator.duration = DURATION
        mAnimator.start()
        va.start()
    }

    /**
     * The header animates from its measured height down to 1 px, and the widget animates to the
     * host's getExpandedHeight(), or to 0 with no listener. Each header frame also resizes the
     * artwork to a square that fits the holder.
     */
    private fun expand() {
        val va = ValueAnimator.ofInt(findViewById<LinearLayout?>(R.id.widget_source_control_background_small)?.measuredHeight ?: 0, 1)
        va.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val value = valueAnimator.getAnimatedValue() as Int
                val layoutParams1 = findViewById<LinearLayout?>(R.id.widget_source_control_background_small)?.getLayoutParams()
                layoutParams1?.height = value
                findViewById<LinearLayout?>(R.id.widget_source_control_background_small)?.setLayoutParams(layoutParams1)

                val layoutParams2 = findViewById<ImageView?>(R.id.widget_source_control_artwork)?.getLayoutParams()
                // Square side is the holder's shorter dimension minus x1PixelSize, floored at 0: a
                // 400×300 holder with an 8 px margin gives 292×292, and a 5 px holder gives max(0,
                // -3) = 0.
                val maxSize = max(
                    0, min(
                        findViewById<FrameLayout?>(R.id.widget_source_control_artwork_holder)?.height ?: 0,
                        findViewById<FrameLayout?>(R.id.widget_source_control_artwork_holder)?.width ?: 0
                    ) - x1PixelSize
                )
                layoutParams2?.height = maxSize
                layoutParams2?.width = maxSize
                findViewById<ImageView?>(R.id.widget_source_control_artwork)?.setLayoutParams(layoutParams2)
            }
        })
        va.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                // Once the header has shrunk to 1 px it is removed from layout entirely.
                findViewById<LinearLayout?>(R.id.widget_source_control_background_small)?.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator?) {
                super.onAnimationStart(animation)
                // Read before any frame changes the header, so it keeps the collapsed height that
                // collapse will restore.
                originalHeaderHeight = findViewById<LinearLayout?>(R.id.widget_source_control_background_small)?.measuredHeight ?: 0
            }
        })
        va.duration = DURATION
        val mAnimator = ValueAnimator.ofInt(getMeasuredHeight(), listener.get()?.getExpandedHeight() ?: 0)
        mAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val value = valueAnimator.getAnimatedValue() as Int
                val layoutParams = this@SourceControlWidget.getLayoutParams()
                layoutParams.height = value
                this@SourceControlWidget.setLayoutParams(layoutParams)
            }
        })
        // Only the widget animator's end marks the expanded state and re-arms the header and
        // collapse taps that the tap handler cleared.
        mAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                isExpanded = true
                setClickListeners()
            }
        })
        mAnimator.duration = DURATION
        va.start()
        mAnimator.start()
    }

    /**
     * Decoded anew from resources on every read; nothing is cached.
     */
    private val defaultArtwork: Bitmap
        get() = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.default_album_art_1)

    /**
     * Same drawable as defaultArtwork but decoded with the caller's options, which setTile gives
     * an inSampleSize of 64, so the background gets a tiny bitmap that shows blurred when scaled
     * up.
     */
    private fun getDefaultArtworkBlurred(options: BitmapFactory.Options): Bitmap {
        return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.default_album_art_1, options)
    }

    /**
     * End action for collapse when no other adapter is passed: marks the widget collapsed and
     * re-arms the taps.
     */
    private val defaultCollapseAnimationEndListener: AnimatorListenerAdapter =
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                super.onAnimationEnd(animation)
                isExpanded = false
                setClickListeners()
            }
        }

    /**
     * Both handlers clear the header's and collapse button's click listeners before starting an
     * animation, so further taps cannot start an overlapping one until the animator end calls this
     * again.
     */
    private fun setClickListeners() {
        DelayedClickListener(findViewById<ImageView>(R.id.widget_source_control_collapse),
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    findViewById<LinearLayout?>(R.id.widget_source_control_background_small)?.setOnClickListener(null)
                    findViewById<ImageView?>(R.id.widget_source_control_collapse)?.setOnClickListener(null)
                    this@SourceControlWidget.collapse()
                }
            })

        DelayedClickListener(findViewById<LinearLayout>(R.id.widget_source_control_background_small),
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    findViewById<LinearLayout?>(R.id.widget_source_control_background_small)?.setOnClickListener(null)
                    findViewById<ImageView?>(R.id.widget_source_control_collapse)?.setOnClickListener(null)
                    this@SourceControlWidget.expand()
                }
            })
    }

    /**
     * Replaces the weak reference; passing null turns off every callback and the expanded-height
     * lookup.
     */
    fun setListener(listener: Listener?) {
        this.listener = WeakReference(listener)
    }

    /**
     * View updates before and after the withContext block need the main thread, because the
     * coroutine resumes on the caller's dispatcher. An IllegalStateException anywhere ends the
     * update silently, and views already changed keep their new values.
     */
    suspend fun setTile(tileDetail: TileDetail, artwork: Artwork?, service: String, canClose: Boolean = true) {
        try {
            if (canClose) {
                findViewById<ImageView?>(R.id.widget_source_control_stop)?.visibility = View.VISIBLE
            } else {
                findViewById<ImageView?>(R.id.widget_source_control_stop)?.visibility = View.INVISIBLE
            }
            val bmpOptions = BitmapFactory.Options()
            // The decoder keeps one pixel in 64 along each side, so a 640×640 cover decodes to
            // 10×10 for the background image.
            bmpOptions.inSampleSize = 64
            // Base64 and bitmap decoding run on the Default dispatcher, and only setting the
            // bitmaps switches to Main.
            withContext(Dispatchers.Default) {
                val artworkBitmap: Bitmap
                val coverArtworkBlurred: Bitmap
                // Malformed Base64 makes decode throw IllegalArgumentException; that becomes null
                // here and leads to the default drawable below.
                val artworkData: ByteArray? = artwork?.artworkData?.let {
                    try {
                        Base64.decode(it, Base64.DEFAULT)
                    } catch (e: IllegalArgumentException) {
                        null
                    }
                }
                if (artworkData != null) {
                    // decodeByteArray returns null for undecodable bytes. That null falls back to
                    // the default drawable.
                    artworkBitmap = BitmapFactory.decodeByteArray(
                        artworkData, 0, artworkData.size
                    ) ?: defaultArtwork
                    // The same bytes are decoded a second time, with the downsampling options, for
                    // the background.
                    coverArtworkBlurred = BitmapFactory.decodeByteArray(
                        artworkData, 0, artworkData.size, bmpOptions
                    ) ?: getDefaultArtworkBlurred(bmpOptions)
                } else {
                    artworkBitmap = defaultArtwork
                    coverArtworkBlurred = getDefaultArtworkBlurred(bmpOptions)
                }

                // ImageView changes must happen on the main thread, so the decoded bitmaps are
                // handed over here.
                withContext(Dispatchers.Main) {
                    findViewById<ImageView?>(R.id.widget_source_control_artwork)?.setImageBitmap(
                        artworkBitmap
                    )
                    findViewById<ImageView?>(R.id.widget_source_control_background_image)?.setImageBitmap(
                        coverArtworkBlurred
                    )
                }
            }

            // The string resource is formatted with artist and album as its two arguments.
            findViewById<LibertyTextView?>(R.id.widget_source_control_artist)?.text =
                context.getString(R.string.artist_album, tileDetail.artist, tileDetail.album)
            findViewById<LibertyTextView?>(R.id.widget_source_control_title)?.text = tileDetail.title
            findViewById<LibertyTextView?>(R.id.widget_source_control_service_large)?.text =
                service

            // An empty action list hides the whole controls row. Otherwise each button is decided
            // on its own, and containsAction records whether any ended up visible.
            if (tileDetail.enabledPlaybackActions.isEmpty()) {
                findViewById<LinearLayout?>(R.id.widget_source_control_source_content)?.visibility =
                    View.GONE
            } else {
                var containsAction = false
                // The single play/pause button shows pause only for state 1 with pause enabled,
                // and play only for state 2 with play enabled; any other combination leaves it
                // invisible.
                if (tileDetail.isPausePlaybackEnabled && tileDetail.state == 1) {
                    findViewById<ImageView?>(R.id.widget_source_control_play_pause)?.visibility =
                        View.VISIBLE
                    findViewById<ImageView?>(R.id.widget_source_control_play_pause)?.setImageResource(
                        R.drawable.pause
                    )
                    containsAction = true
                } else if (tileDetail.isPlayPlaybackEnabled && tileDetail.state == 2) {
                    findViewById<ImageView?>(R.id.widget_source_control_play_pause)?.visibility =
                        View.VISIBLE
                    findViewById<ImageView?>(R.id.widget_source_control_play_pause)?.setImageResource(
                        R.drawable.play
                    )
                    containsAction = true
                } else {
                    // INVISIBLE rather than GONE keeps the button's space, so the other controls
                    // do not shift position.
                    findViewById<ImageView?>(R.id.widget_source_control_play_pause)?.visibility =
                        View.INVISIBLE
                }

                if (tileDetail.isNextTrackPlaybackEnabled) {
                    findViewById<ImageView?>(R.id.widget_source_control_forward)?.visibility =
                        View.VISIBLE
                    containsAction = true
                } else {
                    findViewById<ImageView?>(R.id.widget_source_control_forward)?.visibility =
                        View.INVISIBLE
                }

                if (tileDetail.isPreviousTrackPlaybackEnabled) {
                    findViewById<ImageView?>(R.id.widget_source_control_rewind)?.visibility =
                        View.VISIBLE
                    containsAction = true
                } else {
                    findViewById<ImageView?>(R.id.widget_source_control_rewind)?.visibility =
                        View.INVISIBLE
                }

                // The relative skip buttons are considered only when trackURI contains
                // "spotify:episode:"; for any other or null URI both stay invisible, whatever
                // their enabled flags say.
                if (tileDetail.trackURI != null && tileDetail.trackURI?.contains("spotify:episode:") == true) {
                    if (tileDetail.isRelativeBackwardPlaybackEnabled) {
                        findViewById<ImageView?>(R.id.widget_source_control_relative_rewind)?.visibility =
                            View.VISIBLE
                        containsAction = true
                    } else {
                        findViewById<ImageView?>(R.id.widget_source_control_relative_rewind)?.visibility =
                            View.INVISIBLE
                    }

                    if (tileDetail.isRelativeForwardPlaybackEnabled) {
                        findViewById<ImageView?>(R.id.widget_source_control_relative_forward)?.visibility =
                            View.VISIBLE
                        containsAction = true
                    } else {
                        findViewById<ImageView?>(R.id.widget_source_control_relative_forward)?.visibility =
                            View.INVISIBLE
                    }
                } else {
                    findViewById<ImageView?>(R.id.widget_source_control_relative_forward)?.visibility =
                        View.INVISIBLE
                    findViewById<ImageView?>(R.id.widget_source_control_relative_rewind)?.visibility =
                        View.INVISIBLE
                }

                // The actions list can be non-empty while no button is shown. For example, a
                // non-episode track whose only action is relative forward still ends with the row
                // GONE.
                if (containsAction) {
                    findViewById<LinearLayout?>(R.id.widget_source_control_source_content)?.visibility =
                        View.VISIBLE
                } else {
                    findViewById<LinearLayout?>(R.id.widget_source_control_source_content)?.visibility =
                        View.GONE
                }
            }

            // An exact match on "Spotify" replaces the text label with the logo; any other service
            // name shows the text and hides the logo.
            if (service == "Spotify") {
                findViewById<LibertyTextView?>(R.id.widget_source_control_service_large)?.visibility =
                    GONE
                findViewById<ImageView?>(R.id.widget_source_control_service_logo)?.visibility =
                    VISIBLE
                findViewById<ImageView?>(R.id.widget_source_control_service_logo)?.setImageResource(
                    R.drawable.spotify_white
                )
                // The logo opens the track in Spotify.
                DelayedClickListener(findViewById<ImageView>(R.id.widget_source_control_service_logo),
                    View.OnClickListener { listener.get()?.onURIClicked(tileDetail.trackURI) })
            } else {
                findViewById<LibertyTextView?>(R.id.widget_source_control_service_large)?.visibility =
                    VISIBLE
                findViewById<ImageView?>(R.id.widget_source_control_service_logo)?.visibility =
                    GONE
            }

            // The Dolby badge is shown only for the Dolby stream type and removed from layout
            // otherwise.
            if (tileDetail.streamType == TileDetail.StreamType.Dolby) {
                findViewById<ImageView?>(R.id.widget_source_control_dolby_image)?.visibility =
                    VISIBLE
            } else {
                findViewById<ImageView?>(R.id.widget_source_control_dolby_image)?.visibility =
                    GONE
            }

            // Taps are re-armed after every update, so collapse and header clicks work again after
            // each call.
            setClickListeners()
            // The service name also goes to a second text view, separate from the large label
            // whose visibility was set above.
            findViewById<LibertyTextView?>(R.id.widget_source_control_service)?.text = service
        } catch (ex: IllegalStateException) {
        }
    }

    /**
     * The host supplies the expanded height that expand animates to and handles each tap.
     * onURIClicked receives the tile's trackURI, which may be null.
     */
    interface Listener {
        fun getExpandedHeight(): Int

        fun onCloseClicked()

        fun onRewindClicked()

        fun onPlayPauseClicked()

        fun onForwardClicked()

        fun onURIClicked(uri: String?)

        fun onRewindRelativeClicked()

        fun onForwardRelativeClicked()
    }

    companion object {
        /**
         * Length of every expand and collapse animator, 275 ms; it is exposed to Java as a static
         * getter and cannot be set from outside this class.
         */
        @JvmStatic
        var DURATION: Long = 275
            private set
    }
}
