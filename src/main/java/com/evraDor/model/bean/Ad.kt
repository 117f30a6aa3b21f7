/*
 * Gson model for the client's ad settings: a trial count, an enable flag, and per-SDK keys and
 * placement IDs.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so callers must treat each value as possibly absent.
 */
@Keep
data class Ad(
    /**
     * 播放插屏广告中的场景中的次数
     */
    @SerializedName("ad_close_scene_trial_count")
    val adCloseSceneTrialCount: Int?,

    /**
     * 使用第三方广告平台
     */
    @SerializedName("ad_enabled")
    val adEnabled: Boolean?,
    @SerializedName("admob_placement_id")
    val admobPlacementId: String?,
    @SerializedName("applovin_app_key")
    val applovinAppKey: String?,
    @SerializedName("unity_placement_id")
    val unityPlacementId: String?,
    @SerializedName("unity_reward_id")
    val unityRewardId: String?
)
