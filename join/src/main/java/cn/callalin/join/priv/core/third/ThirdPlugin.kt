package cn.callalin.join.priv.core.third

/**
 * Base of the third-party ad plugins, such as BaiduPlugin.
 */
abstract class ThirdPlugin
