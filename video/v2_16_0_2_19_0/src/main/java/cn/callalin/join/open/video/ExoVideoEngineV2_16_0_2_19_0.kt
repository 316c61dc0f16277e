/*
 * Adapts ExoPlayer 2.16 to 2.19 to the VideoEngine interface. bind records the context and a
 * PlayerView. prepare, which requires it, discards any earlier player, builds and configures a new
 * one on that view, and starts a progressive stream from the URL that plays once buffered. A
 * single Player.Listener carries every event back to the Callback: errors, the end of playback and
 * the first rendered frame. release therefore has only one listener to detach before it frees the
 * player. Every other control does nothing while no player exists.
 */
package cn.callalin.join.open.video

import android.annotation.SuppressLint
import android.content.Context
import android.view.TextureView
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource

internal class ExoVideoEngineV2_16_0_2_19_0 : VideoEngine {

    /**
     * Kept across release so prepare can rebuild the player on the same view.
     */
    private var context: Context? = null
    private var player: SimpleExoPlayer? = null
    private var playerView: PlayerView? = null
    /**
     * The only listener attached; it covers error, end and first-frame events.
     */
    private var innerPlayerListener: Player.Listener? = null

    /**
     * Only an ExoPlaybackException has a type to map; any other PlaybackException, null or an
     * unlisted type becomes OTHER.
     */
    private fun toErrorType(error: PlaybackException?): ErrorType {
        if (error is ExoPlaybackException) {
            return when (error.type) {
                ExoPlaybackException.TYPE_SOURCE -> ErrorType.SOURCE
                ExoPlaybackException.TYPE_RENDERER -> ErrorType.RENDERER
                ExoPlaybackException.TYPE_UNEXPECTED -> ErrorType.UNEXPECTED
                ExoPlaybackException.TYPE_REMOTE -> ErrorType.REMOTE
                else -> ErrorType.OTHER
            }
        }
        return ErrorType.OTHER
    }

    /**
     * context is stored even when the cast then fails with IllegalArgumentException.
     */
    override fun bind(context: Context, playerView: Any) {
        this.context = context
        this.playerView = playerView as? PlayerView
            ?: throw IllegalArgumentException("playerView must be Exo PlayerView")
    }

    @SuppressLint("WrongConstant")
    override fun prepare(url: String, oneShot: Boolean, config: Config, callback: Callback) {
        // Fails with IllegalStateException if bind has not supplied both values.
        val context = this.context
            ?: throw IllegalStateException("call bind() first")
        val playerView = this.playerView
            ?: throw IllegalStateException("call bind() first")

        // Frees any earlier player and its listener before building a new one.
        this.release()

        val trackSelector = DefaultTrackSelector(context, AdaptiveTrackSelection.Factory())
        this.player = SimpleExoPlayer
            .Builder(context)
            .setTrackSelector(trackSelector)
            .build()

        playerView.player = this.player
        playerView.useController = config.useController
        playerView.resizeMode = if (config.resizeModeFit)
            AspectRatioFrameLayout.RESIZE_MODE_FIT
        else
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        this.player?.videoScalingMode = if (config.scaleToFitWithCropping)
            C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
        else
            C.VIDEO_SCALING_MODE_SCALE_TO_FIT

        // This factory serves http(s) with the configured user agent; DefaultDataSourceFactory
        // opens local URIs such as file or asset itself.
        val httpSourceFactory: DefaultHttpDataSource.Factory = DefaultHttpDataSource.Factory()
            .setUserAgent(config.userAgent)
        val sourceFactory = DefaultDataSourceFactory(context, httpSourceFactory)
        val source = ProgressiveMediaSource.Factory(sourceFactory)
            .createMediaSource(MediaItem.fromUri(url))

        PrepareListener(callback, this).also {
            this.player?.addListener(it)
            innerPlayerListener = it
        }

        // Only one-shot playback can reach STATE_ENDED and fire onComplete; REPEAT_MODE_ONE keeps
        // looping.
        this.player?.repeatMode = when (oneShot) {
            true -> Player.REPEAT_MODE_OFF
            false -> Player.REPEAT_MODE_ONE
        }
        // Requested before prepare so playback starts as soon as the source is ready.
        this.player?.playWhenReady = true
        this.player?.setMediaSource(source)
        this.player?.prepare()
    }

    override fun playWhenReady(ready: Boolean) {
        this.player?.playWhenReady = ready
    }

    override fun setMute(mute: Boolean) {
        // Unmuting always goes back to full volume 1.0.
        this.player?.volume = if (mute) 0F else 1F
    }

    override fun stop() {
        this.player?.stop()
    }

    /**
     * Clearing the fields makes repeated calls harmless.
     */
    override fun release() {
        this.innerPlayerListener?.let {
            this.player?.removeListener(it)
        }
        this.innerPlayerListener = null

        this.player?.release()
        this.player = null
    }

    /**
     * Example: ready and set to play gives true; ready but paused gives false; idle or ended gives
     * false.
     */
    override fun isPlaying(): Boolean {
        val player = this.player ?: return false
        if (player.playbackState == Player.STATE_BUFFERING
            || player.playbackState == Player.STATE_READY
        ) {
            if (player.playWhenReady) {
                return true
            }
        }
        return false
    }

    override fun setTextureView(textureView: TextureView) {
        // Does nothing without a current player and has to be applied again after each prepare.
        this.player?.videoComponent?.setVideoTextureView(textureView)
    }

    private class PrepareListener(private val callback: Callback, private val engine: ExoVideoEngineV2_16_0_2_19_0) : Player.Listener {

        override fun onPlayerError(error: PlaybackException) {
            this.callback.onError(engine.toErrorType(error))
        }

        /**
         * Here the first-frame event arrives on the same Player.Listener, so onPrepared fires when
         * video first reaches the screen rather than at STATE_READY.
         */
        override fun onRenderedFirstFrame() {
            this.callback.onPrepared()
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                this.callback.onComplete()
            }
        }
    }
}
