package cn.callalin.join.priv.core.third.baidu

import android.content.Context

import cn.callalin.join.priv.core.third.ThirdPlugin
import cn.callalin.join.priv.core.third.baidu.dialog.BaiduExpressInterstitialAd
import cn.callalin.join.priv.core.third.baidu.flow.BaiduNativeManager
import cn.callalin.join.priv.core.third.baidu.flow.BaiduXAdNativeResponse
import cn.callalin.join.priv.core.third.baidu.reward.BaiduRewardVideoAd
import cn.callalin.join.priv.core.third.baidu.reward.BaiduRewardVideoAdListener
import cn.callalin.join.priv.core.third.baidu.startup.BaiduSplashAd
import cn.callalin.join.priv.core.third.baidu.startup.BaiduSplashInteractionListener

/**
 * Abstract factory for Baidu ad wrappers; a concrete subclass supplies every method. The as*
 * conversions take Any and return nullable results, so callers must check for null before using
 * the result. Reward video and splash creation require a listener, while the native manager and
 * express interstitial take none. Only the splash and express interstitial factories accept ext,
 * and it may be null.
 */
abstract class BaiduPlugin : ThirdPlugin() {

    /**
     * 创建【百度】激励视频广告类
     *
     * @param context 上下文
     * @param slotId  【百度】广告的广告位ID
     * @return 【百度】激励视频广告类
     */
    abstract fun newBaiduRewardVideoAd(
            context: Context,
            slotId: String,
            listener: BaiduRewardVideoAdListener
    ): BaiduRewardVideoAd

    /**
     * 创建【百度】开屏广告类
     *
     * @param context 上下文
     * @param slotId  【百度】广告位广告位ID
     * @param listener 【百度】开屏广告交互监听
     * @return 【百度】开屏广告类
     */
    abstract fun newBaiduSplashAd(
            context: Context,
            slotId: String,
            ext: Map<String, String>?,
            listener: BaiduSplashInteractionListener
    ): BaiduSplashAd

    /**
     * 将对象转为百度开屏广告
     *
     * @param any 任意类型对象
     * @return 百度开屏
     */
    abstract fun asBaiduSplashAd(any: Any): BaiduSplashAd?

    /**
     * 创建百度信息流管理器
     *
     * @param context 上下文
     * @param slotId  【百度】广告位广告位ID
     * @return 百度信息流管理器
     */
    abstract fun newBaiduNativeManager(
            context: Context,
            slotId: String
    ): BaiduNativeManager

    /**
     * 将对象转为百度XAdNativeResponse
     *
     * @param any 任意类型对象
     * @return 百度XAdNativeResponse
     */
    abstract fun asBaiduXAdNativeResponse(any: Any): BaiduXAdNativeResponse?

    /**
     * 创建百度半插屏广告
     *
     * @param context    上下文
     * @param slotId     广告位ID
     * @param ext        扩展参数
     * @return 百度半插屏广告
     */
    abstract fun newBaiduExpressInterstitialAd(
            context: Context,
            slotId: String,
            ext: Map<String, String>?
    ): BaiduExpressInterstitialAd
}
