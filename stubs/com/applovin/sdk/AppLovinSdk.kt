// Stand-in for the AppLovin SDK (ads are not rebuilt here). The SDK object and its listener
// interfaces, with only the members the app calls. A test's own call to `fill = false` takes
// the fill away, so preloads fail with no fill.
package com.applovin.sdk

import android.content.Context

class AppLovinSdk private constructor(val sdkKey: String?) {
    companion object {
        const val NO_FILL = 204

        @JvmStatic
        var fill = true
        internal var initialized = false

        @JvmStatic
        fun initializeSdk(context: Context) {
            initialized = true
        }

        /**
         * Each call here builds a new object and ignores the settings and context, while AppLovin
         * hands back one shared instance per SDK key.
         */
        @JvmStatic
        fun getInstance(sdkKey: String?, settings: AppLovinSdkSettings, context: Context?): AppLovinSdk = AppLovinSdk(sdkKey)
    }
}

class AppLovinSdkSettings(context: Context?)

class AppLovinAd(val zone: String)

interface AppLovinAdLoadListener {
    fun adReceived(ad: AppLovinAd?)
    fun failedToReceiveAd(errorCode: Int)
}

interface AppLovinAdRewardListener {
    fun userRewardVerified(ad: AppLovinAd?, response: MutableMap<String, String>?)
    fun userOverQuota(ad: AppLovinAd?, response: MutableMap<String, String>?)
    fun userRewardRejected(ad: AppLovinAd?, response: MutableMap<String, String>?)
    fun validationRequestFailed(ad: AppLovinAd?, errorCode: Int)
    fun userDeclinedToViewAd(ad: AppLovinAd?)
}

interface AppLovinAdVideoPlaybackListener {
    fun videoPlaybackBegan(ad: AppLovinAd?)
    fun videoPlaybackEnded(ad: AppLovinAd?, percentViewed: Double, fullyWatched: Boolean)
}

interface AppLovinAdDisplayListener {
    fun adDisplayed(ad: AppLovinAd?)
    fun adHidden(ad: AppLovinAd?)
}

interface AppLovinAdClickListener {
    fun adClicked(ad: AppLovinAd?)
}
