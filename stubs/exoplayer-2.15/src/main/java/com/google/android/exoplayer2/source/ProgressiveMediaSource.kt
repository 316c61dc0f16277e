/*
 * Stand-in of ExoPlayer 2.15's API, which no registry here serves: only the members that
 * ExoVideoEngineV2_15_0, the start and the engine tests call. Constants keep ExoPlayer's values.
 */
package com.google.android.exoplayer2.source

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

class ProgressiveMediaSource private constructor(
    private val dataSourceFactory: DefaultDataSourceFactory,
    private val mediaItem: MediaItem
) {

    class Factory(private val dataSourceFactory: DefaultDataSourceFactory) {
        fun createMediaSource(mediaItem: MediaItem) = ProgressiveMediaSource(dataSourceFactory, mediaItem)
    }

    internal fun open() = dataSourceFactory.open(mediaItem.uri)
}
