/*
 * Initialises the app at start: utility, analytics and HTTP client setup, then a coroutine that
 * fetches remote settings, then device-id, ads and notification setup. Dispatchers.Main posts the
 * coroutine, so the calls after launch finish before its body runs. The coroutine posts the
 * AppsFlyer UID and conversion data on the IO dispatcher, saves the parsed SettingsDataV2 in
 * AppFlyerState, and sends Unity a UI flag and the cached settings.
 */
package com.cymerel.fluid

import android.util.Log
import androidx.multidex.MultiDexApplication
import app.analytics.ChannelAnalytics
import app.analytics.UmengManager
import com.appsflyer.AppsFlyerLib
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.Utils
import app.storage.device.DevicesId
import app.evrador.api.EvraDorClient
import com.evraDor.model.bean.SettingsData
import com.evraDor.model.bean.SettingsDataV2
import com.google.gson.Gson
import com.soltavel.toys.jkml.ads.AdManager
import com.soltavel.toys.jkml.c.FacebookAnalytics
import com.soltavel.toys.jkml.foreground.AppForegroundHandler
import com.soltavel.toys.jkml.i.AppLogger
import com.soltavel.toys.jkml.notification.NotificationScheduler
import com.soltavel.toys.jkml.helper.AppFlyerState
import com.soltavel.toys.jkml.event.EventStats
import com.soltavel.toys.jkml.vip.VipPanelLauncher
import com.zaltenix.fluid.UnityAPI
import com.network.http.client.HttpClientHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

open class FluidApplication : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        // Registers the application with Utils; the Utils.getApp() call further down depends on
        // this.
        Utils.init(this)
        FacebookAnalytics.init(this)
        ChannelAnalytics.initChannel(this, "Google Play")
        UmengManager.init(this, "YOUR_APP_KEY", "", false)
        // Connect and read timeouts are each 30 * 1000 ms, i.e. 30 seconds; the built client is
        // stored in HttpClientHolder.
        val clientBuilder = OkHttpClient().newBuilder().connectTimeout(30 * 1000L, TimeUnit.MILLISECONDS)
            .readTimeout(30 * 1000L, TimeUnit.MILLISECONDS)
        HttpClientHolder.setClient(clientBuilder.build())
        val context = Utils.getApp().applicationContext
        AppFlyerState.initAppFlyer(context)
        // Fetch the remote settings, store them and forward them to Unity
        GlobalScope.launch(Dispatchers.Main) {
            AppLogger.log(this, "app_request", "onCreate:Setting:start")
            val appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(context)
            // A null UID is sent as an empty string; an empty afKey becomes an empty map,
            // otherwise afKey is parsed from JSON into a map.
            val requestParams: MutableMap<String, Any?> = mutableMapOf(
                "appsFlyerInfo" to
                        mapOf("appsFlyerUid" to (appsFlyerUID ?: ""),
                            "conversionInfo" to (if (AppFlyerState.afKey.isEmpty()) hashMapOf<String, Any>() else GsonUtils.fromJson(
                                AppFlyerState.afKey, Map::class.java
                            ))
                        )
            )
            val settingsData: SettingsData? = withContext(Dispatchers.IO) {
                var settingStr: String? = null
                try {
                    // platform is added to the same map just before sending, so the body holds
                    // both appsFlyerInfo and platform.
                    requestParams["platform"] = "Android_SGV1N302zacha"
                    settingStr = EvraDorClient.request(
                        context,
                        "/OeFS69/n6oKLc/VSWL82/1PIJw1",
                        "POST",
                        3,
                        requestParams
                    )
                } catch (e: Exception) {
                    // a failed request leaves settingStr null
                }
                Log.d("requestSetting", "response: " + settingStr)
                // Gson returns null for a null string, so a failed request yields null settings;
                // so does an answer that is no settings JSON.
                try { Gson().fromJson(settingStr, SettingsDataV2::class.java) } catch (e: Exception) { null }
            }
            AppLogger.log(this, "app_request", "onCreate:Setting:end $settingsData")
            settingsData?.let {
                AppFlyerState.saveSettings(settingsData)
            }
            // fromJson targets SettingsDataV2, so any non-null result passes this check, and the
            // object just saved is also assigned here.
            if (settingsData is SettingsDataV2) {
                AppFlyerState.settingsData = settingsData
            }
            // The UI flag comes from getSettingsOrAsset(), not from settingsData, so it can still
            // be sent after a failed fetch.
            if (AppFlyerState.getSettingsOrAsset() is SettingsDataV2) {
                val settingsDataV2 = (AppFlyerState.getSettingsOrAsset() as SettingsDataV2)
                // Unity gets "1" when isStatusOk is non-blank and listed in confirmStatus, and "0"
                // when it is non-blank but not listed; a null or blank value sends nothing.
                if (settingsDataV2.confirm?.isStatusOk?.isNotBlank() == true) {
                    if (UnityAPI.confirmStatus.contains(settingsDataV2.confirm?.isStatusOk)) {
                        UnityAPI.notifyUnityChangeUI("1")
                    } else {
                        UnityAPI.notifyUnityChangeUI("0")
                    }
                }
            }
            UnityAPI.notifySettingRefresh(AppFlyerState.readCachedSettings())

            // Only freshly parsed settings reach the VIP check, so a failed fetch skips it.
            if (settingsData is SettingsDataV2) {
                VipPanelLauncher.checkLaunchCrazyVip(settingsData)
            }

        }

        // The listener is given this same DevicesId instance, so it reads the id from the object
        // that reports it ready.
        DevicesId.create().apply {
            init(this@FluidApplication, DeviceIdListener(this@FluidApplication, this))
        }

        AdManager.showAll()
        EventStats.onAppLaunch()
        AppForegroundHandler.registerListener()
        NotificationScheduler.schedule(this)
    }
}
