package cn.callalin.join.priv.core.third.baidu.dialog

/**
 * 百度半插屏广告, made by BaiduPlugin.newBaiduExpressInterstitialAd.
 */
interface BaiduExpressInterstitialAd
