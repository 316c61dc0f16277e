package cn.callalin.join.priv.core.third.baidu.reward

/**
 * 【百度】激励视频广告类, made by BaiduPlugin.newBaiduRewardVideoAd.
 */
interface BaiduRewardVideoAd

/**
 * Listener that BaiduPlugin.newBaiduRewardVideoAd requires.
 */
interface BaiduRewardVideoAdListener
