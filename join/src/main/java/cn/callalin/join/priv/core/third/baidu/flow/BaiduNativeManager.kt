package cn.callalin.join.priv.core.third.baidu.flow

/**
 * 百度信息流管理器, made by BaiduPlugin.newBaiduNativeManager.
 */
interface BaiduNativeManager

/**
 * 百度XAdNativeResponse, which BaiduPlugin.asBaiduXAdNativeResponse converts to.
 */
interface BaiduXAdNativeResponse
