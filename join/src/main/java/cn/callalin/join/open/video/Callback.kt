package cn.callalin.join.open.video

/**
 * Playback events of one prepare().
 */
interface Callback {

    fun onPrepared()

    fun onComplete()

    fun onError(type: ErrorType)
}
