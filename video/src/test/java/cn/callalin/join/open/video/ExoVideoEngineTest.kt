/*
 * Each test drives the engine only through the VideoEngine interface and checks two things: the
 * callback events that Events records in call order, and fields of the bound PlayerView and its
 * SimpleExoPlayer. setUp registers a shadow H.264 decoder and binds a fresh view before each test.
 * Callbacks are awaited by advancing the main looper with idle(), so a test asserts on events only
 * after such steps.
 */
package cn.callalin.join.open.video

import android.graphics.SurfaceTexture
import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaFormat
import android.net.Uri
import android.os.Looper
import android.view.TextureView
import android.view.View
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import java.io.File
import java.time.Duration

/**
 * Runs in each engine module against its ExoPlayer, with the engine made by the start as an app
 * makes it.
 */
@RunWith(RobolectricTestRunner::class)
class ExoVideoEngineTest {

    private val context = RuntimeEnvironment.getApplication()
    private val config = Config(useController = false, resizeModeFit = true, scaleToFitWithCropping = true, userAgent = "join")
    private val view = PlayerView(context)
    /**
     * JUnit makes a new instance for each test, so every test gets its own engine, view and event
     * list.
     */
    private val engine = VideoEngines.create()
    private val events = Events()

    /**
     * onError records the enum's name, so ErrorType.SOURCE is recorded as error:SOURCE.
     */
    class Events : Callback, ArrayList<String>() {
        override fun onPrepared() { add("prepared") }
        override fun onComplete() { add("complete") }
        override fun onError(type: ErrorType) { add("error:$type") }
    }

    @Before
    fun setUp() {
        // A pass-through H.264 decoder, so that ExoPlayer renders the clip's frames.
        MediaCodecUtil.clearDecoderInfoCache()
        val level = CodecProfileLevel.AVCLevel62
        val profiles = listOf(CodecProfileLevel.AVCProfileHigh, CodecProfileLevel.AVCProfileConstrainedBaseline, CodecProfileLevel.AVCProfileBaseline)
        val capabilities = MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
            .setMediaFormat(MediaFormat.createVideoFormat("video/avc", 16, 16))
            .setProfileLevels(profiles.map { CodecProfileLevel().apply { profile = it; this.level = level } }.toTypedArray())
            .setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatYUV420Flexible)).build()
        ShadowMediaCodecList.addCodec(
            MediaCodecInfoBuilder.newBuilder().setName("test.avc").setCapabilities(capabilities).build()
        )
        // The input and output buffers are 100 000 bytes each, and the codec copies each input
        // buffer to the output unchanged.
        ShadowMediaCodec.addDecoder("test.avc", ShadowMediaCodec.CodecConfig(100_000, 100_000) { i, o -> o.put(i) })
        // Binding here is what lets prepare() run; misuseIsRefused shows that prepare() on an
        // engine that was never bound throws IllegalStateException.
        engine.bind(context, view)
    }

    /**
     * The clip comes from test resources as a URL string; the !! fails the test at once if the
     * resource is missing.
     */
    private fun clip() = javaClass.getResource("/clip.mp4")!!.toString()

    private fun prepare(url: String, oneShot: Boolean, callback: Callback = events) {
        engine.prepare(url, oneShot, config, callback)
        engine.setTextureView(TextureView(context).apply { setSurfaceTexture(SurfaceTexture(false)) })
    }

    /**
     * Runs the main looper in steps of 10 ms of playback time until [done], at most [steps] of
     * them. Each step also waits 1 ms of real time for ExoPlayer's loading thread.
     */
    private fun idle(steps: Int = 4000, done: () -> Boolean = { false }) {
        repeat(steps) {
            // done is checked before each step, so a condition that is already met costs no looper
            // time. The default 4000 steps give up after 40 s of looper time and at least 4 s of
            // real time.
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(1)
        }
    }

    private fun player() = view.player as SimpleExoPlayer

    @Test
    fun playsClipOnceWithConfig() {
        prepare(clip(), oneShot = true)
        idle { "complete" in events }
        // An exact list: one prepared, then one complete, and no error.
        assertEquals(listOf("prepared", "complete"), events)
        assertFalse(view.useController)
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FIT, view.resizeMode)
        assertEquals(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING, player().videoScalingMode)
        assertFalse(engine.isPlaying())
    }

    @Test
    fun loopsWithoutOneShot() {
        prepare(clip(), oneShot = false)
        // 200 steps are 2 s of looper time. Comparing as a set lets prepared arrive more than once
        // but fails on any complete or error.
        idle(steps = 200)
        assertEquals(setOf("prepared"), events.toSet())
        assertTrue(engine.isPlaying())
    }

    @Test
    fun missingFileIsSourceError() {
        // A file URI under a directory that does not exist, so opening the source fails and only a
        // SOURCE error is expected.
        prepare(Uri.fromFile(File("/nonexistent/clip.mp4")).toString(), oneShot = true)
        idle { events.isNotEmpty() }
        assertEquals(listOf("error:SOURCE"), events)
    }

    @Test
    fun pausesAndResumes() {
        prepare(clip(), oneShot = false)
        idle { "prepared" in events }
        engine.playWhenReady(false)
        assertFalse(engine.isPlaying())
        engine.playWhenReady(true)
        assertTrue(engine.isPlaying())
    }

    @Test
    fun mutesAndUnmutes() {
        prepare(clip(), oneShot = false)
        engine.setMute(true)
        assertEquals(0F, player().volume)
        engine.setMute(false)
        assertEquals(1F, player().volume)
    }

    @Test
    fun stopKeepsPlayerIdle() {
        prepare(clip(), oneShot = false)
        idle { "prepared" in events }
        val player = player()
        engine.stop()
        assertFalse(engine.isPlaying())
        assertEquals(player, view.player)
    }

    @Test
    fun releaseSilencesCallback() {
        prepare(clip(), oneShot = true)
        // Release comes before any looper step, so nothing queued by prepare may reach the
        // callback in the next 200 steps.
        engine.release()
        idle(steps = 200)
        assertEquals(emptyList<String>(), events)
        assertFalse(engine.isPlaying())
    }

    @Test
    fun secondPrepareSilencesFirstCallback() {
        prepare(clip(), oneShot = true)
        val second = Events()
        // The second prepare comes before the first has reported anything, and only the second
        // callback may hear of the playback.
        prepare(clip(), oneShot = true, second)
        idle { "complete" in second }
        assertEquals(emptyList<String>(), events)
        assertEquals(listOf("prepared", "complete"), second)
    }

    @Test
    fun misuseIsRefused() {
        // A plain View is not a PlayerView, and bind refuses it.
        assertThrows(IllegalArgumentException::class.java) { engine.bind(context, View(context)) }
        assertThrows(IllegalStateException::class.java) { VideoEngines.create().prepare(clip(), true, config, events) }
    }
}
