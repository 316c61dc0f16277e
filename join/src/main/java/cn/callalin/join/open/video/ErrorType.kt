package cn.callalin.join.open.video

/**
 * Kind of a playback error, from ExoPlaybackException's type.
 */
enum class ErrorType {
    SOURCE, RENDERER, UNEXPECTED, REMOTE, OTHER
}
