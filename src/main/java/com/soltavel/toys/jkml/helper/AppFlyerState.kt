/*
 * Holds app-wide AppsFlyer attribution state and the settings that follow from it. initAppFlyer
 * acts only on the first SDK result, success or error: it sets nonOrganic, stores conversion data,
 * sets appFlyerDone and fires onAfReadyCallback. On success it then posts the data to the server
 * and fires onSettingsCallback. Settings JSON is cached in one preferences file, with a bundled
 * asset as fallback. requestServerList separately works out the VIP flag from the account profile
 * and pushes it to Unity and billing.
 */
package com.soltavel.toys.jkml.helper

import android.app.Application
import android.content.Context
import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.evraDor.model.bean.SettingsData
import com.evraDor.model.bean.SettingsDataV2
import com.google.gson.Gson
import com.soltavel.toys.jkml.billing.PurchaseManager
import com.soltavel.toys.jkml.c.AppsFlyerAnalytics
import com.soltavel.toys.jkml.foreground.AppForegroundHandler
import com.soltavel.toys.jkml.i.AppLogger
import com.zaltenix.fluid.UnityAPI
import app.analytics.AppsFlyerManager
import app.evrador.api.EvraDorClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.InputStreamReader
import java.util.Locale

object AppFlyerState {
    private val prefs = SPUtils.getInstance("WebApiSpV3")
    private val gson = Gson()

    /**
     * True only when conversion data has af_status equal to "non-organic" in any letter case;
     * errors, null data or a missing status give false.
     */
    var nonOrganic: Boolean = false

    /**
     * After this is true, later SDK results are ignored, so each callback fires at most once; a
     * callback assigned afterwards is never called here.
     */
    var appFlyerDone: Boolean = false

    /**
     * Set true after the server request ends, even with a null result, while the error path leaves
     * it false, so an onSettingsCallback listener must read it to tell the two apart.
     */
    var settingsLoaded: Boolean = false

    private val installInfo = mapOf(
        "install_time" to "2020-08-19 07:17:12.035",
        "af_status" to "Non-organic"
    )

    var settingsData: SettingsDataV2? = null

    var onAfReadyCallback: (() -> Unit)? = null
    var onSettingsCallback: (() -> Unit)? = null

    /**
     * Read on first access and then kept, so a key that saveAfKey stores later in the same process
     * is not seen here.
     */
    val afKey: String by lazy(AfSpKeyProvider)

    private fun saveFirstContain(isFirst: Boolean) {
        val spUtils = SPUtils.getInstance("AppFlyerConversation")
        spUtils.put("isFirstContain", isFirst)
    }
    /**
     * Stays true until saveFirstContain(false) is persisted, so the conversion duration is logged
     * once across launches.
     */
    private fun isFirstContain(): Boolean {
        val spUtils = SPUtils.getInstance("AppFlyerConversation")
        return spUtils.getBoolean("isFirstContain", true)
    }

    /**
     * With nothing cached the empty default makes Gson return null, which getSettingsOrAsset
     * relies on.
     */
    fun readCachedSettings(): SettingsData? {
        val json = prefs.getString("settings", "")
        return gson.fromJson(json, SettingsDataV2::class.java)
    }

    /**
     * The asset result is not saved, so each call without a cache reads the asset again.
     */
    fun getSettingsOrAsset():SettingsData {
        var settings = readCachedSettings()
        if (settings == null) {
            val stream = Utils.getApp().assets.open("content")
            settings = InputStreamReader(stream).use { gson.fromJson(it, SettingsDataV2::class.java) }
        }
        return settings
    }


    fun saveSettings(settings: SettingsData) {
        prefs.put("settings", gson.toJson(settings))
    }

    private fun saveAfKey(afKey: String) {
        val spFactory = SPUtils.getInstance("spAF")
        spFactory.put("keyAF", afKey)
    }

    /**
     * Example: "Non-Organic" lowercases to "non-organic" and gives true; "Organic" gives false.
     */
    private fun updateNonOrganic(data: Map<String, Any>?) {
        if (data == null) {
            nonOrganic = false
        } else {
            val afStatus = data["af_status"] ?: run { nonOrganic = false; return }
            val status = afStatus.toString().lowercase(Locale.US)
            nonOrganic = status == "non-organic"
        }
    }

    /**
     * Without a stored token it logs in and reloads the token; if that still fails, profile stays
     * null and vip is false.
     */
    fun requestServerList() {
        val ctx = Utils.getApp().applicationContext
        GlobalScope.launch(Dispatchers.Main) {
            AppLogger.log(this, "app_request", "ServerList:start")
            val loginToken = EvraDorClient.loadLoginToken(ctx)
            AppLogger.log(this, "app_request", "ServerList:requestLoginTokenSync1: $loginToken")
            if(loginToken == null) {
                EvraDorClient.login(ctx)
            }
            val profile = EvraDorClient.loadLoginToken(ctx)?.accessToken?.run {
                AppLogger.log(this@launch, "app_request", "ServerList:requestLoginTokenSync2: $this")
                EvraDorClient.queryProfile(ctx, this)
            }
            // VIP needs an entry with offerId "vip" that expires after the server time; false is
            // still pushed to Unity and PurchaseManager.
            val vip = profile?.list?.find {
                it.offerId == "vip" && it.expireTime > EvraDorClient.getServerTime()
            }?.let {
                true
            } ?: false
            UnityAPI.notifyUnityVipChange(vip)
            PurchaseManager.setVip(vip)
            AppForegroundHandler.checkPostOfferError()
        }
    }



    /**
     * The context is cast to Application, so any other Context throws ClassCastException.
     */
    fun initAppFlyer(context: Context) {
        val startTime = System.currentTimeMillis()
        AppsFlyerManager.init(context as Application,
            androidId = DeviceUtils.getAndroidID(),
            appFlyerInit = {
                AppsFlyerAnalytics.logInit(context)
            },
            onConversionDataSuccess = { data ->
                AppLogger.log(this, "initAppFlyer", "success: $data")
                if (appFlyerDone) return@init
                updateNonOrganic(data)
                if (data != null) {
                    saveAfKey(GsonUtils.toJson(data))
                }
                appFlyerDone = true
                onAfReadyCallback?.invoke()

                // 请求服务器配置
                GlobalScope.launch(Dispatchers.Main) {
                    AppLogger.log(this, "app_request", "appFlyer:Setting:start")
                    val appFlyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(context)
                    val sendJson = mutableMapOf<String, Any?>(
                        "appsFlyerInfo" to mapOf(
                            "appsFlyerUid" to (appFlyerUid?:""),
                            "conversionInfo" to data
                        )
                    )
                    // A failed request leaves settingStr null, which Gson turns into a null
                    // setting, as does an answer that is no settings JSON. Unity is then notified
                    // with null, yet settingsLoaded still becomes true.
                    val settingFromServer = withContext(Dispatchers.IO) {
                        val settingStr = try {
                            sendJson["platform"] = "Android_SGV1N302zacha"
                            EvraDorClient.request(context,
                                "/OeFS69/n6oKLc/VSWL82/1PIJw1",
                                "POST",
                                3,
                                sendJson
                            )
                        } catch (e: Exception) {
                            null
                        }
                        Log.d("requestSetting", "response: $settingStr")
                        try { Gson().fromJson(settingStr, SettingsDataV2::class.java) } catch (e: Exception) { null }
                    }
                    UnityAPI.notifyAFSettingRefresh(settingFromServer)
                    AppLogger.log(this, "app_request", "appFlyer:Setting:end")
                    settingsLoaded = true
                    onSettingsCallback?.invoke()
                }

                AppsFlyerAnalytics.logConversionSuccess(context)
                if (isFirstContain()) {
                    saveFirstContain(false)
                    // Milliseconds since initAppFlyer began; af_status is sent empty when missing
                    // or not a String.
                    AppsFlyerAnalytics.logConversionDuration(
                        context,
                        (data?.get("af_status") as? String) ?: "",
                        (System.currentTimeMillis() - startTime).toInt(),
                    )
                }
            }) {
            AppLogger.log(this, "initAppFlyer", "error: $it")
            if (appFlyerDone) return@init
            // Both callbacks still fire, but no settings request is made.
            nonOrganic = false
            appFlyerDone = true
            onAfReadyCallback?.invoke()
            settingsLoaded = false
            onSettingsCallback?.invoke()
            AppsFlyerAnalytics.logConversionError(context, it ?: "")
        }
    }
}
