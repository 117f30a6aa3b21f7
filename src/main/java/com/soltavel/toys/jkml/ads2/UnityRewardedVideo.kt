/*
 * Shows a Unity Ads rewarded placement as the handler ahead of AdmobRewardedVideo in the chain.
 * load() shows the placement only when Unity reports it ready and the top activity is a
 * UnityContainerActivity; in every other case it calls dispatch(). show() does no preloading, and
 * the result reaches the listener through onUnityAdsFinish().
 */
package com.soltavel.toys.jkml.ads2

import com.blankj.utilcode.util.ActivityUtils
import com.evraDor.model.bean.SettingsDataV2
import com.soltavel.toys.jkml.ads.AbstractAdHandler
import com.soltavel.toys.jkml.ads.AdListener
import com.soltavel.toys.jkml.helper.AppFlyerState
import com.soltavel.toys.jkml.UnityContainerActivity
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds

internal object UnityRewardedVideo : AbstractAdHandler(), IUnityAdsListener
{
    // This is read once, when the object is first used, so later settings changes are not seen. A
    // settings object of another type, or any null field, gives an empty id.
    private val placementId: String = (AppFlyerState.getSettingsOrAsset() as? SettingsDataV2)?.content?.client?.ad?.unityRewardId ?: ""

    init {
        // Next handler in the chain
        setNext(AdmobRewardedVideo)
    }

    override fun onUnityAdsReady(placement: String?) {}
    override fun onUnityAdsStart(placement: String?) {}
    override fun onUnityAdsError(error: UnityAds.UnityAdsError?, message: String?) {}

    override fun show() {}

    override fun load(adListener: AdListener?) {
        setListener(adListener)

        // When the placement is ready, the ad is shown only if the top activity is a
        // UnityContainerActivity. Otherwise the request goes on to the next handler.
        if (UnityAds.isReady(placementId))
        {
            (ActivityUtils.getTopActivity() as? UnityContainerActivity)?.let {
                UnityAds.show(it, placementId)
            } ?: dispatch()
        }
        else dispatch()
    }

    override fun onUnityAdsFinish(placement: String?, result: UnityAds.FinishState?) {
        // COMPLETED reports true, SKIPPED or ERROR report false, and a null result calls no
        // listener.
        if (result != null && result == UnityAds.FinishState.COMPLETED)
        {
            getListener()?.onResult(true)
        }
        else if (result == UnityAds.FinishState.SKIPPED)
        {
            getListener()?.onResult(false)
        }
        else if (result == UnityAds.FinishState.ERROR)
        {
            getListener()?.onResult(false)
        }
    }
}
