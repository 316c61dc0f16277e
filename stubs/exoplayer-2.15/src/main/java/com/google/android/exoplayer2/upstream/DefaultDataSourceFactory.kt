/*
 * Stand-in of ExoPlayer 2.15's API, which no registry here serves: only the members that
 * ExoVideoEngineV2_15_0, the start and the engine tests call. Constants keep ExoPlayer's values.
 */
package com.google.android.exoplayer2.upstream

import android.content.Context
import android.net.Uri
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class DefaultDataSourceFactory(private val context: Context, private val httpFactory: DefaultHttpDataSource.Factory) {

    /** Opens http and https URIs through the http factory, and any other through the ContentResolver. */
    internal fun open(uri: Uri): InputStream = when (uri.scheme) {
        "http", "https" -> httpFactory.open(uri)
        else -> context.contentResolver.openInputStream(uri) ?: throw FileNotFoundException(uri.toString())
    }
}

object DefaultHttpDataSource {

    class Factory {
        private var userAgent: String? = null

        fun setUserAgent(userAgent: String?) = apply { this.userAgent = userAgent }

        internal fun open(uri: Uri): InputStream {
            val connection = URL(uri.toString()).openConnection() as HttpURLConnection
            userAgent?.let { connection.setRequestProperty("User-Agent", it) }
            return connection.inputStream
        }
    }
}
