package cn.callalin.join.priv.core.third.baidu.startup

/**
 * 【百度】开屏广告类, made by BaiduPlugin.newBaiduSplashAd.
 */
interface BaiduSplashAd

/**
 * 【百度】开屏广告交互监听, which BaiduPlugin.newBaiduSplashAd requires.
 */
interface BaiduSplashInteractionListener
