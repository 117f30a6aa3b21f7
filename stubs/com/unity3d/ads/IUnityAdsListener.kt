// Stand-in for the Unity Ads 3.x listener interface (ads are not rebuilt here).
package com.unity3d.ads

interface IUnityAdsListener {
    fun onUnityAdsReady(placement: String?)
    fun onUnityAdsStart(placement: String?)
    fun onUnityAdsFinish(placement: String?, result: UnityAds.FinishState?)
    fun onUnityAdsError(error: UnityAds.UnityAdsError?, message: String?)
}
