package cn.callalin.join.open.video

/**
 * Creates the engine for the ExoPlayer that the app ships, read from ExoPlayerLibraryInfo.VERSION.
 */
object VideoEngines {

    @JvmStatic
    fun create(): VideoEngine {
        val version = Class.forName("com.google.android.exoplayer2.ExoPlayerLibraryInfo")
            .getField("VERSION").get(null) as String
        val name = when {
            version.startsWith("2.14.") -> "ExoVideoEngineV2_14_0"
            version.startsWith("2.15.") -> "ExoVideoEngineV2_15_0"
            else -> "ExoVideoEngineV2_16_0_2_19_0"
        }
        return Class.forName("cn.callalin.join.open.video.$name").getDeclaredConstructor()
            .newInstance() as VideoEngine
    }
}
