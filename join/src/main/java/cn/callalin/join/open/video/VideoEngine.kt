package cn.callalin.join.open.video

import android.content.Context
import android.view.TextureView

/**
 * Plays a URL in a bound player view. VideoEngines.create() gives the one for the app's ExoPlayer.
 */
interface VideoEngine {

    fun bind(context: Context, playerView: Any)

    fun prepare(url: String, oneShot: Boolean, config: Config, callback: Callback)

    fun playWhenReady(ready: Boolean)

    fun setMute(mute: Boolean)

    fun stop()

    fun release()

    fun isPlaying(): Boolean

    fun setTextureView(textureView: TextureView)
}
