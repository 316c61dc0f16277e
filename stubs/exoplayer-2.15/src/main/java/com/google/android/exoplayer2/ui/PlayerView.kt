/*
 * Stand-in of ExoPlayer 2.15's API, which no registry here serves: only the members that
 * ExoVideoEngineV2_15_0, the start and the engine tests call. Constants keep ExoPlayer's values.
 */
package com.google.android.exoplayer2.ui

import android.content.Context
import android.widget.FrameLayout
import com.google.android.exoplayer2.Player

object AspectRatioFrameLayout {
    const val RESIZE_MODE_FIT = 0
    const val RESIZE_MODE_ZOOM = 4
}

class PlayerView(context: Context) : FrameLayout(context) {
    var player: Player? = null
    var useController = true
    var resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
}
