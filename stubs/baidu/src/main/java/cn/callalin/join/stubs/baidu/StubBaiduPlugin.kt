/*
 * Stand-in for the Baidu ad SDK's adapter, an ad service that is not rebuilt here. It loads and
 * shows no ad: its wrappers only hold what they were made with.
 */
package cn.callalin.join.stubs.baidu

import android.content.Context
import cn.callalin.join.priv.core.third.baidu.BaiduPlugin
import cn.callalin.join.priv.core.third.baidu.dialog.BaiduExpressInterstitialAd
import cn.callalin.join.priv.core.third.baidu.flow.BaiduNativeManager
import cn.callalin.join.priv.core.third.baidu.flow.BaiduXAdNativeResponse
import cn.callalin.join.priv.core.third.baidu.reward.BaiduRewardVideoAd
import cn.callalin.join.priv.core.third.baidu.reward.BaiduRewardVideoAdListener
import cn.callalin.join.priv.core.third.baidu.startup.BaiduSplashAd
import cn.callalin.join.priv.core.third.baidu.startup.BaiduSplashInteractionListener

class StubBaiduPlugin : BaiduPlugin() {

    class RewardVideoAd(val context: Context, val slotId: String, val listener: BaiduRewardVideoAdListener) :
        BaiduRewardVideoAd

    class SplashAd(
        val context: Context,
        val slotId: String,
        val ext: Map<String, String>?,
        val listener: BaiduSplashInteractionListener
    ) : BaiduSplashAd

    class NativeManager(val context: Context, val slotId: String) : BaiduNativeManager

    class ExpressInterstitialAd(val context: Context, val slotId: String, val ext: Map<String, String>?) :
        BaiduExpressInterstitialAd

    override fun newBaiduRewardVideoAd(context: Context, slotId: String, listener: BaiduRewardVideoAdListener) =
        RewardVideoAd(context, slotId, listener)

    override fun newBaiduSplashAd(
        context: Context,
        slotId: String,
        ext: Map<String, String>?,
        listener: BaiduSplashInteractionListener
    ) = SplashAd(context, slotId, ext, listener)

    override fun asBaiduSplashAd(any: Any) = any as? BaiduSplashAd

    override fun newBaiduNativeManager(context: Context, slotId: String) = NativeManager(context, slotId)

    override fun asBaiduXAdNativeResponse(any: Any) = any as? BaiduXAdNativeResponse

    override fun newBaiduExpressInterstitialAd(context: Context, slotId: String, ext: Map<String, String>?) =
        ExpressInterstitialAd(context, slotId, ext)
}
