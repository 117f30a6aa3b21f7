// Stand-in for Unity Ads 3.x (ads are not rebuilt here). A placement is ready once the SDK is
// initialized; show plays through at once and calls each listener's start, then finish COMPLETED.
// A test's own call to `fill = false` takes the fill away, so nothing is ever ready.
package com.unity3d.ads

import android.app.Activity
import android.content.Context

object UnityAds {
    enum class FinishState { ERROR, SKIPPED, COMPLETED }
    enum class UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, VIDEO_PLAYER_ERROR, SHOW_ERROR, INTERNAL_ERROR }

    @JvmStatic
    var fill = true
    private var gameId: String? = null
    private val listeners = LinkedHashSet<IUnityAdsListener>()

    @JvmStatic
    fun addListener(listener: IUnityAdsListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun initialize(context: Context, gameId: String) {
        this.gameId = gameId
    }

    @JvmStatic
    fun isReady(placementId: String): Boolean = gameId != null && fill && placementId.isNotEmpty()

    /**
     * This stub calls start and finish on every listener before show returns; Unity Ads plays the
     * video first and reports finish when it closes.
     */
    @JvmStatic
    fun show(activity: Activity, placementId: String) {
        if (!isReady(placementId)) {
            listeners.toList().forEach { it.onUnityAdsError(UnityAdsError.SHOW_ERROR, "not ready: $placementId") }
            return
        }
        listeners.toList().forEach { it.onUnityAdsStart(placementId) }
        listeners.toList().forEach { it.onUnityAdsFinish(placementId, FinishState.COMPLETED) }
    }
}
