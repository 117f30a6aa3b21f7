package com.zaltenix.fluid

import android.Manifest
import android.content.Intent
import android.net.Uri
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.Utils
import com.evraDor.model.bean.SettingsData
import com.evraDor.model.bean.SettingsDataV1
import com.evraDor.model.bean.SettingsDataV2
import com.google.gson.Gson
import com.soltavel.toys.jkml.UnityContainerActivity
import com.soltavel.toys.jkml.ads.AdManager
import com.soltavel.toys.jkml.c.FacebookAnalytics
import com.soltavel.toys.jkml.c.UmengAnalytics
import com.soltavel.toys.jkml.billing.BillingManager
import com.soltavel.toys.jkml.billing.PurchaseCallback
import com.soltavel.toys.jkml.billing.PurchaseManager
import com.soltavel.toys.jkml.helper.AppFlyerState
import com.soltavel.toys.jkml.helper.VibrateHelper
import com.soltavel.toys.jkml.event.EventStats
import com.soltavel.toys.jkml.h.RateHelper
import com.soltavel.toys.jkml.i.AlbumOpener
import com.soltavel.toys.jkml.i.AppLogger
import com.soltavel.toys.jkml.i.ShareHelper
import app.evrador.api.EvraDorClient
import com.unity3d.player.UnityPlayer
import java.io.File
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object UnityAPI {
    /**
     * One Gson instance serves every settings message, and settings are serialized only when their
     * send block runs.
     */
    internal val gson = Gson()
    internal val TAG = UnityAPI::class.java.simpleName
    var unityProcessLaunched = false

    /**
     * Runs on first access to the object, so the VIP listener is in place before any call from
     * Unity is handled.
     */
    init {
        EventStats.setListener(VipItemListener())
    }

    @JvmStatic
    fun callEnterMainUI(str: String) {
        EventStats.markEvent("fluid_is_enter_mainui", true)
    }

    @JvmStatic
    fun callGoSetting(str: String) {
        // Opens this app's system details page; any failure, such as no top activity, is swallowed
        // and Unity gets no reply.
        try {
            val packageName = Utils.getApp().packageName
            val intent = IntentUtils.getLaunchAppDetailsSettingsIntent(packageName)
            ActivityUtils.getTopActivity().startActivity(intent)
        } catch (e: Exception) {
        }
    }

    @JvmStatic
    fun callLanch(unityParams: String) {
        AppLogger.log(UnityAPI, TAG, "callLanch: ${unityParams}")
        // The flag is set before the queue is drained so that notify calls made while runAll
        // executes send directly instead of queueing again.
        unityProcessLaunched = true
        val activity = ActivityUtils.getTopActivity()
        (activity as? UnityContainerActivity)?.hideSplashDelayed()
        // Unity is up now, run everything queued while it was starting
        DeferredTaskRegistry.runAll()
    }

    @JvmStatic
    fun callLogFuncEvent(value: String?) {
        AppLogger.log(UnityAPI, TAG, "callLogFuncEvent: $value")
        // Null or blank names are dropped; any other value goes unchanged to both analytics
        // backends.
        if (value.isNullOrBlank()) {
            return
        }
        UmengAnalytics.uploadUmengEvent(Utils.getApp().applicationContext, value)
        FacebookAnalytics.logFacebookEvent(value)
    }

    @JvmStatic
    fun callMakeLivePhoto(videoPath: String) {
        AppLogger.log(UnityAPI, TAG, "callMakeLivePhoto: ${videoPath}")
        if (videoPath.isNotBlank()) {
            // A var captured by the lambda, so a path reassigned inside the coroutine is the one
            // checked when the lambda runs.
            var finalPath: String = videoPath
            val makeLivePhoto = {
                notifyMakeLivePhotoResult(File(finalPath).exists())
            }
            // A path containing "storage" is checked where it is. Any other path, for example one
            // under the app's internal data directory, is first copied to
            // getExternalFilesDir(null) under the same file name, replacing an older copy.
            if (videoPath.contains("storage")) {
                makeLivePhoto()
            } else {
                // Copy the video into app storage first, then use the copy
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        val videoFile = File(videoPath)
                        val newFile = File(Utils.getApp().getExternalFilesDir(null), videoFile.name)
                        videoFile.copyTo(newFile, true)
                        // Runs only if the copy succeeds; after a failure finalPath keeps the
                        // original path and the existence check runs against that.
                        finalPath = newFile.absolutePath
                    } catch (e: Exception) {
                    }
                    // On this path the result reaches Unity from the IO dispatcher thread.
                    makeLivePhoto()
                }
            }
        }
    }

    @JvmStatic
    fun callOpenAlbum(unityParams: String) {
        val activity = ActivityUtils.getTopActivity()
        // Does nothing unless the top activity is the Unity container.
        if (activity is UnityContainerActivity) {
            AlbumOpener.open(activity, false)
        }
    }

    @JvmStatic
    fun callPlayVideoAds(unityParams: String) {
        AppLogger.log(UnityAPI, TAG, "callPlayVideoAds: ${unityParams}")
        // The reward callback is handed to the ad manager, which decides when
        // notifyOnPlayRewardAdsSuccess is reached.
        AdManager.loadAll(UnityRewardAdCallback())
    }

    @JvmStatic
    fun callPurchase(unityParams: String) {
        AppLogger.log(UnityAPI, TAG, "callPurchase: ${unityParams}")
        EventStats.countEvent("click_purchase_count", false)
        EventStats.countEvent("iclick_purchase_count", true)
        // Only the first flag is used: success sends "1" to Unity, anything else sends "-1".
        val onResult: (Boolean, Boolean) -> Unit = { isSuccess, _ ->
            notifyPurchaseResult(if (isSuccess) "1" else "-1")
        }
        // Price, product id and free days of the offer, read from the settings format in use
        val settingsClass: KClass<*> = SettingsDataV2::class
        // The Unity parameter is the key into offerMap. The result is a Triple of price, product
        // id and free days, or null when the settings or their common section are missing.
        val offerInfo = when (settingsClass) {
            SettingsDataV2::class -> {
                val common = (AppFlyerState.getSettingsOrAsset() as? SettingsDataV2)?.content?.common
                if (common == null) {
                    null
                } else {
                    val offer = common.offerMap?.get(unityParams)
                    var price: String? = null
                    var productId: String? = null
                    // Only an offer of kind "vip" bought by way of "iap" yields a price and
                    // product id. Other offers still produce a Triple, but with nulls, so the
                    // check below rejects them.
                    if (offer != null && offer.kind == "vip" && offer.way == "iap") {
                        price = offer.iap?.price
                        productId = offer.iap?.productId
                    }
                    Triple(price, productId, offer?.freeDays)
                }
            }
            SettingsDataV1::class -> {
                val common = (AppFlyerState.getSettingsOrAsset() as? SettingsDataV1)?.common
                if (common != null) {
                    val offer = common.offerMap?.get(unityParams)
                    val priceId = offer?.priceId
                    // V1 stores prices separately: the offer's priceId selects the entry in priceMap.
                    val iap = if (priceId != null) common.priceMap?.get(priceId)?.iap else null
                    // Returns null unless both the offer and its priceMap entry exist.
                    if (offer != null && iap != null) Triple(iap.price, iap.productId, offer.freeDays) else null
                } else {
                    null
                }
            }
            else -> null
        }
        AppLogger.log(PurchaseManager, "subscribe", offerInfo.toString())
        // A purchase starts only when both price and product id are present; otherwise Unity gets
        // "-1" immediately.
        if (offerInfo != null && offerInfo.first != null && offerInfo.second != null) {
            val userId = EvraDorClient.loadLoginToken(Utils.getApp().applicationContext)?.accessToken
            // Without a stored access token Unity is told the purchase failed, and a background
            // login starts; the user has to tap buy again once it finishes.
            if (userId == null) {
                onResult(false, false)
                GlobalScope.launch {
                    EvraDorClient.login(Utils.getApp().applicationContext)
                }
            } else {
                // The access token goes to PurchaseCallback as the user id, together with the
                // offer key.
                BillingManager.purchase(offerInfo.second!!, PurchaseCallback(userId, unityParams, onResult))
            }
        } else {
            onResult(false, false)
        }
    }

    @JvmStatic
    fun callSetWallpaper(mp4Name: String) {
        AppLogger.log(UnityAPI, TAG, "callSetWallpaper: $mp4Name")
        // The bundled clip is copied on IO; the launcher then opens the live-wallpaper chooser.
        val outPath = Ref.ObjectRef<String>()
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // Errors from the copy are logged and not reported to Unity.
                copyWallpaperToCache(mp4Name, outPath, VideoWallpaperLauncher(outPath))
            } catch (e: Exception) {
                AppLogger.log(UnityAPI, TAG, "callSetWallpaper error: ${e.message}")
            }
        }
    }

    @JvmStatic
    fun callSaveVideo(videoPath: String) {
        AppLogger.log(UnityAPI, TAG, "UnityControl callSaveVideo: 239 $videoPath")
        // Without the storage write permission, Unity is asked to show its permission alert and
        // nothing is saved.
        if (!PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            notifyOpenPermissionaAlert()
            return
        }
        ShareHelper.addVideoToGallery(Utils.getApp(), videoPath)
    }

    @JvmStatic
    fun notifyAFSettingRefresh(settings: SettingsData?) {
        AppLogger.log(UnityAPI, TAG, "notifyAFSettingRefresh:")
        // A null settings object is ignored and nothing is queued.
        if (settings == null) {
            return
        }
        val block = {
            UnityPlayer.UnitySendMessage("MainCanvas", "AFSettingRefresh", gson.toJson(settings))
        }
        if (unityProcessLaunched) {
            block()
        } else {
            // Each message type has its own registry key, here "13", distinct from the keys used
            // by the other notify methods.
            DeferredTaskRegistry.register("13") { block() }
        }
    }

    @JvmStatic
    fun notifyCancelPictureImg() {
        AppLogger.log(UnityAPI, TAG, "notifyCancelPictureImg: it:")
        val block = { UnityPlayer.UnitySendMessage("MainCanvas", "CancelPictureImg", "") }
        if (unityProcessLaunched) {
            block()
        } else {
            DeferredTaskRegistry.register("7") { block() }
        }
    }

    @JvmStatic
    fun notifyLoadPictureImg(addr: String) {
        AppLogger.log(UnityAPI, TAG, "notifyLoadPictureImg: it: $addr")
        val block = { UnityPlayer.UnitySendMessage("MainCanvas", "LoadPictureImg", addr) }
        if (unityProcessLaunched) {
            block()
        } else {
            DeferredTaskRegistry.register("6") { block() }
        }
    }

    @JvmStatic
    fun notifyMakeLivePhotoResult(b: Boolean) {
        AppLogger.log(UnityAPI, TAG, "notifyMakeLivePhotoResult: it: $b")
        val block = { UnityPlayer.UnitySendMessage("MainCanvas", "MakeLivePhotoResult", if (b) "1" else "-1") }
        if (unityProcessLaunched) {
            block()
        } else {
            DeferredTaskRegistry.register("10") { block() }
        }
    }

    @JvmStatic
    fun notifyOnCheckCloseDelay() {
        AppLogger.log(UnityAPI, TAG, "OnCheckCloseDelay: it:")
        val block = { UnityPlayer.UnitySendMessage("MainCanvas", "OnCheckCloseDelay", "") }
        if (unityProcessLaunched) {
            block()
        } else {
            DeferredTaskRegistry.register("11") { block() }
        }
    }

    @JvmStatic
    fun notifyOnEnterForeground() {
        AppLogger.log(UnityAPI, TAG, "notifyOnEnterForeground: it:")
        val block = { UnityPlayer.UnitySendMessage("MainCanvas", "OnEnterForeground", "") }
        if (unityProcessLaunched) {
            block()
        } else {
            DeferredTaskRegistry.register("8") { block() }
        }
    }

    @JvmStatic
    fun notifyOnPlayRewardAdsSuccess(value: Boolean) {
        // Only a successful reward is forwarded; false is silently dropped.
        if (value) {
            AppLogger.log(UnityAPI, TAG, "OnPlayRewardAdsSuccess: it: $value")
            val block = { UnityPlayer.UnitySendMessage("MainCanvas", "OnPlayRewardAdsSuccess", "") }
            if (unityProcessLaunched) {
                block()
            } else {
                DeferredTaskRegistry.register("12") { block() }
            }
        }
    }

    @JvmStatic
    fun notifyOpenPermissionaAlert() {
        AppLogger.log(UnityAPI, TAG, "notifyOpenPermissionaAlert: it:")
        val block = { UnityPlayer.UnitySendMessage("MainCanvas", "OpenPermissionAlert", "") }
        if (unityProcessLaunched) {
            block()
        } else {
            DeferredTaskRegistry.register("9") { block() }
        }
    }

    @JvmStatic
    fun notifyPurchaseResult(param: String) {
        AppLogger.log(UnityAPI, TAG, "OnPurchaseCallBack: $param")
        val block = { UnityPlayer.UnitySendMessage("MainCanvas", "OnPurchaseCallBack", param) }
        if (unityProcessLaunched) {
            block()
        } else {
            DeferredTaskRegistry.register("4") { block() }
        }
    }

    @JvmStatic
    fun notifySettingRefresh(settings: SettingsData?) {
        AppLogger.log(UnityAPI, TAG, "sendSettingRefresh: $settings")
        if (settings == null) {
            return
        }
        val block = {
            UnityPlayer.UnitySendMessage("MainCanvas", "SettingRefresh", gson.toJson(settings))
        }
        if (unityProcessLaunched) {
            block()
        } else {
            DeferredTaskRegistry.register("1") { block() }
        }
    }

    @JvmStatic
    fun notifyUnityChangeUI(param: String) {
        AppLogger.log(UnityAPI, TAG, "OnNormalFlagChange: $param")
        val block = { UnityPlayer.UnitySendMessage("MainCanvas", "OnNormalFlagChange", param) }
        if (unityProcessLaunched) {
            block()
        } else {
            DeferredTaskRegistry.register("3") { block() }
        }
    }

    @JvmStatic
    fun notifyUnityVipChange(b: Boolean) {
        AppLogger.log(UnityAPI, TAG, "OnVipChange: $b")
        // true is sent as "1" and false as "-1", the same encoding as the purchase and live photo
        // results.
        val block = { -> UnityPlayer.UnitySendMessage("MainCanvas", "OnVipChange", if (b) "1" else "-1") }
        if (unityProcessLaunched) {
            block()
        } else {
            DeferredTaskRegistry.register("2") { block() }
        }
    }

    @JvmStatic
    fun notifyUnityVipPanel(value: String? = "") {
        AppLogger.log(UnityAPI, TAG, "OnOpenVipPanel: $value")
        val block = { -> UnityPlayer.UnitySendMessage("MainCanvas", "OnOpenVipPanel", value) }
        if (unityProcessLaunched) {
            block()
        } else {
            DeferredTaskRegistry.register("0") { block() }
        }
    }

    @JvmStatic
    fun onCallContactUs(unityParams: String) {
        AppLogger.log(UnityAPI, TAG, "onCallContactUs: ${unityParams}")
        try {
            // A hard cast: a settings object that is not SettingsDataV2 throws here, and the catch
            // below only logs it. With no support address set, nothing happens.
            val mailer = (AppFlyerState.getSettingsOrAsset() as SettingsDataV2).content?.client?.feedback?.supportEmail
            if (mailer != null) {
                val uri = Uri.parse("mailto:${mailer}")
                val intent = Intent(Intent.ACTION_SENDTO, uri)
                ActivityUtils.getTopActivity().startActivity(intent)
            }
        } catch (e: Exception) {
            AppLogger.log(UnityAPI, TAG, "mailto error: ${e.message}")
        }
    }

    @JvmStatic
    fun onCallIsMeetStrategy(param: String): String {
        AppLogger.log(UnityAPI, TAG, "onCallIsMeetStrategy: ${param}")
        val vipStrategy = (AppFlyerState.getSettingsOrAsset() as? SettingsDataV2)?.content?.client?.func?.vipAllowedStrategy
        // Returns "1" only when a strategy is configured and EventStats matches it; a missing
        // strategy or non-V2 settings give "0".
        return if (vipStrategy != null && EventStats.matchesStrategies(vipStrategy)) "1" else "0"
    }

    @JvmStatic
    fun onCallPayVersion(param: String): String {
        AppLogger.log(UnityAPI, TAG, "onCallVersion: ${param}")
        // A fixed string that does not depend on the parameter.
        return "1.3.2"
    }

    @JvmStatic
    fun onCallRateApp(unityParams: String) {
        AppLogger.log(UnityAPI, TAG, "onCallRateApp: ${unityParams}")
        // "1" asks for the review flow through RateHelper; any other value opens the store page
        // instead.
        if (unityParams == "1") {
            RateHelper.requestReview(ActivityUtils.getTopActivity())
        } else {
            rateUs()
        }
    }

    @JvmStatic
    fun onCallShareFacebook(unityParams: String) {
        // If Facebook is not installed, ShareUsAction receives the same parameter as a fallback.
        ShareHelper.shareToFacebook(ActivityUtils.getTopActivity(), unityParams, onNotInstalled = ShareUsAction(unityParams))
    }

    @JvmStatic
    fun onCallShareIns(unityParams: String) {
        // The Instagram fallback is ShareUsCopyAction, not the one used for Facebook.
        ShareHelper.shareToInstagram(ActivityUtils.getTopActivity(), unityParams, onNotInstalled = ShareUsCopyAction(unityParams))
    }

    @JvmStatic
    fun onCallShareUs(unityParams: String) {
        AppLogger.log(UnityAPI, TAG, "onCallShareUs: ${unityParams}")
        try {
            val intent = Intent(Intent.ACTION_SEND)
            intent.setType("text/plain")
            val appTitle = AppUtils.getAppName()
            // The shared text is the app name followed by its Play Store link built from the
            // package name, offered through a system chooser.
            intent.putExtra(Intent.EXTRA_TEXT, "${appTitle} - https://play.google.com/store/apps/details?id=${Utils.getApp().packageName}")
            ActivityUtils.getTopActivity().startActivity(Intent.createChooser(intent, null))
        } catch (e: Exception) {
            AppLogger.log(UnityAPI, TAG, "share error: ${e.message}")
        }
    }

    @JvmStatic
    fun onVibratorIos(unityParams: String, intensityStr: String = "1") {
        AppLogger.log(UnityAPI, TAG, "onVibratorIos: ${unityParams} ${intensityStr}")
        // A non-numeric intensity such as "abc" becomes null before it reaches VibrateHelper.
        VibrateHelper.vibrate(unityParams, intensityStr.toIntOrNull())
    }

    private fun rateUs() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            // First tries the https store link pinned to the Play Store package.
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=" + Utils.getApp().packageName.trim())
            intent.setPackage("com.android.vending")
            ActivityUtils.getTopActivity()?.startActivity(intent)
        } catch (anfe: Exception) {
            try {
                val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + Utils.getApp().packageName.trim())
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ActivityUtils.getTopActivity()?.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    @JvmStatic
    fun sendLocalSkuPriceRefresh(value: String?) {
        AppLogger.log(UnityAPI, TAG, "sendLocalSkuPriceRefresh: it: $value")
        // The value is passed through unchanged, null included.
        val block = { UnityPlayer.UnitySendMessage("MainCanvas", "IapPriceRefresh", value) }
        if (unityProcessLaunched) {
            block()
        } else {
            DeferredTaskRegistry.register("5") { block() }
        }
    }

    @JvmStatic
    fun sendVideoCancel(param: String) {
        AppLogger.log(UnityAPI, TAG, "OnShowCancelTips: $param")
        // Sent directly without checking unityProcessLaunched, so nothing is queued for this
        // message.
        UnityPlayer.UnitySendMessage("MainCanvas", "OnShowCancelTips", param)
    }

    val confirmStatus: List<String> = listOf("noyce", "pedantic", "youthful", "sleepy", "zen", "mahavira", "kalam", "bardeen", "keldysh", "clever", "happy", "sad")
}
