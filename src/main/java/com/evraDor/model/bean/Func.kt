/*
 * Holds remote feature switches, counts and lists parsed from a JSON object, with Gson mapping
 * each snake_case key to the camelCase property named in its @SerializedName.
 */
package com.evraDor.model.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Func(
    @SerializedName("apply_ad_res_enabled")
    val applyAdResEnabled: Boolean?,
    // 每行头像数量
    @SerializedName("avatar_row_count")
    val avatarRowCount: Int?,
    // 疯狂接单是否需要引导
    @SerializedName("crazy_guide_enabled")
    val crazyGuideEnabled: Boolean?,
    // 通过第几关后引导
    @SerializedName("crazy_guide_pass_delay")
    val crazyGuidePassDelay: Int?,
    // 疯狂接单ui是否使用vip的ui
    @SerializedName("crazy_vip_cleanui_enabled")
    val crazyVipCleanuiEnabled: Boolean?,
    // 疯狂接单免广告策略是否独立
    @SerializedName("crazy_vip_for_nono_enabled")
    val crazyVipForNonoEnabled: Boolean?,
    // 疯狂接单中是否有看视频策略
    @SerializedName("crazy_vip_video_enabled")
    val crazyVipVideoEnabled: Boolean?,
    // 免费赠送史莱姆数量
    @SerializedName("free_res_amount")
    val freeResAmount: Int?,
    // 每次启动都需要引导
    @SerializedName("launch_always_need_guide_enabled")
    val launchAlwaysNeedGuideEnabled: Boolean?,
    @SerializedName("launch_default_tab")
    val launchDefaultTab: String?,
    // 启动生成史莱姆
    @SerializedName("launch_need_res_enabled")
    val launchNeedResEnabled: Boolean?,
    // 启动不需要引导
    @SerializedName("launch_no_guide_enabled")
    val launchNoGuideEnabled: Boolean?,
    // vip启动需要af
    @SerializedName("launch_vip_need_af")
    val launchVipNeedAf: Boolean?,
    @SerializedName("launch_vip_need_af_settings")
    val launchVipNeedAfSettings: Boolean?,
    // 部分限时资源需要vip
    @SerializedName("limited_res_need_vip_enabled")
    val limitedResNeedVipEnabled: Boolean?,
    @SerializedName("notify_user_back_strategy")
    val notifyUserBackStrategy: List<ItemStrategy>?,
    // 提前获得首个评论弹窗
    @SerializedName("review_earlier_enabled")
    val reviewEarlierEnabled: Boolean?,
    @SerializedName("slime_enter_autoplay_enabled")
    val slimeEnterAutoplayEnabled: Boolean?,
    // 中插的引导
    @SerializedName("spread_content_guide_enabled")
    val spreadContentGuideEnabled: Boolean?,
    // 中插开启
    @SerializedName("spread_enabled")
    val spreadEnabled: Boolean?,
    // 免广告是否参与中插
    @SerializedName("spread_for_nono_enabled")
    val spreadForNonoEnabled: Boolean?,
    @SerializedName("trial_slime")
    val trialSlime: List<String>?,
    @SerializedName("vip_allowed_strategy")
    val vipAllowedStrategy: List<ItemStrategy>?,
    @SerializedName("vip_feature_order")
    val vipFeatureOrder: List<String>?,
    // vip资源强管控开启
    @SerializedName("vip_res_strong_restricted_enabled")
    val vipResStrongRestrictedEnabled: Boolean?
)
