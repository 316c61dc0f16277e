/*
 * Stand-in of ExoPlayer 2.15's API, which no registry here serves: only the members that
 * ExoVideoEngineV2_15_0, the start and the engine tests call. Constants keep ExoPlayer's values.
 */
package com.google.android.exoplayer2.video

interface VideoListener {
    fun onRenderedFirstFrame() {}
}
