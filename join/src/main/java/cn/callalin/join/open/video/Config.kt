package cn.callalin.join.open.video

/**
 * What prepare() applies: the controller, FIT or ZOOM resize mode, scale to fit with or without
 * cropping, and the user agent of http requests.
 */
class Config(
    val useController: Boolean,
    val resizeModeFit: Boolean,
    val scaleToFitWithCropping: Boolean,
    val userAgent: String
)
