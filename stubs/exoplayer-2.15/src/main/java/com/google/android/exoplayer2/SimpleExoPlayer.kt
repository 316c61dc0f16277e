/*
 * Stand-in of ExoPlayer 2.15's API, which no registry here serves: only the members that
 * ExoVideoEngineV2_15_0, the start and the engine tests call. Constants keep ExoPlayer's values.
 */
package com.google.android.exoplayer2

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.TextureView
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.video.VideoListener
import java.io.IOException
import kotlin.concurrent.thread

object ExoPlayerLibraryInfo {
    const val VERSION = "2.15.1"
}

object C {
    const val VIDEO_SCALING_MODE_SCALE_TO_FIT = 1
    const val VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2
}

open class PlaybackException(cause: Throwable?) : Exception(cause)

class ExoPlaybackException(val type: Int, cause: Throwable?) : PlaybackException(cause) {
    companion object {
        const val TYPE_SOURCE = 0
        const val TYPE_RENDERER = 1
        const val TYPE_UNEXPECTED = 2
        const val TYPE_REMOTE = 3
    }
}

class MediaItem private constructor(internal val uri: Uri) {
    companion object {
        @JvmStatic
        fun fromUri(uri: String) = MediaItem(Uri.parse(uri))
    }
}

interface Player {

    interface Listener {
        fun onPlayerError(error: PlaybackException) {}

        fun onPlaybackStateChanged(playbackState: Int) {}
    }

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
        const val STATE_ENDED = 4
        const val REPEAT_MODE_OFF = 0
        const val REPEAT_MODE_ONE = 1
    }
}

/**
 * prepare() reads the whole media on a thread of its own and reports on the main looper: a source
 * error and back to idle, or ready and the first frame, then the end when it plays once.
 */
class SimpleExoPlayer private constructor() : Player {

    class Builder(context: Context) {
        /**
         * Ignores the track selector, and build() ignores the context, while ExoPlayer's builder
         * puts both to use in the player it builds.
         */
        fun setTrackSelector(trackSelector: DefaultTrackSelector) = this

        fun build() = SimpleExoPlayer()
    }

    var playWhenReady = false
    var repeatMode = Player.REPEAT_MODE_OFF
    var volume = 1F
    var videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT
    var playbackState = Player.STATE_IDLE
        private set
    val videoComponent get() = this
    private var source: ProgressiveMediaSource? = null
    private var loading: Any? = null
    private val listeners = mutableListOf<Player.Listener>()
    private val videoListeners = mutableListOf<VideoListener>()
    private val handler = Handler(Looper.getMainLooper())

    /** Renders nothing, so the view is not kept. */
    fun setVideoTextureView(textureView: TextureView?) {}

    fun addListener(listener: Player.Listener) = listeners.add(listener)

    fun removeListener(listener: Player.Listener) = listeners.remove(listener)

    fun addVideoListener(listener: VideoListener) = videoListeners.add(listener)

    fun removeVideoListener(listener: VideoListener) = videoListeners.remove(listener)

    fun setMediaSource(source: ProgressiveMediaSource) {
        this.source = source
    }

    fun prepare() {
        val source = this.source ?: return
        val token = Any().also { loading = it }
        setState(Player.STATE_BUFFERING)
        thread {
            val error = try {
                source.open().use { it.readBytes() }
                null
            } catch (e: IOException) {
                e
            }
            handler.post { if (loading === token) loaded(error) }
        }
    }

    private fun loaded(error: IOException?) {
        loading = null
        if (error != null) {
            setState(Player.STATE_IDLE)
            listeners.toList().forEach { it.onPlayerError(ExoPlaybackException(ExoPlaybackException.TYPE_SOURCE, error)) }
            return
        }
        setState(Player.STATE_READY)
        videoListeners.toList().forEach { it.onRenderedFirstFrame() }
        // Ends at once after ready, with no playback time passing, while ExoPlayer reaches the
        // ended state only after playing through the media.
        if (playWhenReady && repeatMode == Player.REPEAT_MODE_OFF) {
            setState(Player.STATE_ENDED)
        }
    }

    /**
     * Notifies on every call, even when the state does not change, unlike ExoPlayer, which reports
     * only changes.
     */
    private fun setState(state: Int) {
        playbackState = state
        listeners.toList().forEach { it.onPlaybackStateChanged(state) }
    }

    fun stop() {
        loading = null
        setState(Player.STATE_IDLE)
    }

    fun release() {
        listeners.clear()
        videoListeners.clear()
        stop()
    }
}
