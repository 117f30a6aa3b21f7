/*
 * Reacts to the app moving between foreground and background once registerListener has registered
 * it with AppUtils. On foreground it tells Unity, raises the persistent and in-memory foreground
 * counters, refreshes VIP status and retries verification of stored failed purchases on the IO
 * dispatcher. On background it may show a notice notification, gated by VIP status, the
 * "fluid_is_enter_mainui" marker and the settings' notify strategies checked through EventStats.
 * pendingCount makes overlapping retry batches skip rather than run twice.
 */
package com.soltavel.toys.jkml.foreground

import android.app.Activity
import app.evrador.api.EvraDorClient
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.evraDor.model.bean.SettingsDataV2
import com.soltavel.toys.jkml.billing.PurchaseManager
import com.soltavel.toys.jkml.event.EventStats
import com.soltavel.toys.jkml.notification.NotificationHelper
import com.soltavel.toys.jkml.helper.AppFlyerState
import com.zaltenix.fluid.UnityAPI
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AppForegroundHandler : Utils.OnAppStatusChangedListener{
    // Number of stored error logs still waiting for a verification result
    private val pendingCount = AtomicInteger(0)

    private fun shouldNotifyUser(): Boolean {
        try {
            if (PurchaseManager.isVip()) return false
            if (EventStats.isEventMarked("fluid_is_enter_mainui")) return false

            val settings = AppFlyerState.getSettingsOrAsset()
            val settingsV2 = settings as? SettingsDataV2

            // The settings must be SettingsDataV2, carry a confirm status found in
            // UnityAPI.confirmStatus and include a non-null notifyUserBackStrategy that EventStats
            // matches.
            return settingsV2?.let { settings ->
                UnityAPI.confirmStatus.contains(settings.confirm?.isStatusOk)
                    && settings.content?.client?.func?.notifyUserBackStrategy != null
                    && EventStats.matchesStrategies(settings.content?.client?.func?.notifyUserBackStrategy)
            } ?: false
        } catch (e: Exception) {
            // Any failure while reading settings means no notification rather than an exception in
            // the background callback.
            return false
        }
    }

    override fun onBackground(activity: Activity?) {
        // Handle notification if necessary
        if (shouldNotifyUser() && activity != null) {
            NotificationHelper().showNoticeNotification(activity)
        }
    }

    fun registerListener() {
        AppUtils.registerAppStatusChangedListener(this)
    }
    private fun checkServiceListAsync() {
        // This runs in GlobalScope, so the check is not tied to the activity that came to the
        // foreground.
        GlobalScope.launch {
            PurchaseManager.checkVipStatus { isVip, error ->
                if (error == null) {
                    // Unity hears of a VIP change only when the check reports no error.
                    UnityAPI.notifyUnityVipChange(isVip)
                }
            }
        }
    }

    override fun onForeground(activity: Activity) {
        UnityAPI.notifyOnEnterForeground()

        // Count foreground events
        EventStats.countEvent("iapp_foreground_count", true)
        EventStats.countEvent("app_foreground_count", false)
        checkServiceListAsync()
        // Check for post-offer errors
        GlobalScope.launch(Dispatchers.IO) {
            checkPostOfferError()
        }
    }

    suspend fun checkPostOfferError() {
        withContext(Dispatchers.IO) {
            // Only a caller that moves pendingCount from 0 to 1 runs a batch. Others return at
            // once while earlier verifications are still counted.
            if (!pendingCount.compareAndSet(0, 1)) return@withContext

            val errorLogs = PurchaseManager.getErrorLogs()
            val newCount = errorLogs.filterNotNull().size

            // The claim is replaced by the number of non-null logs, and each result callback or
            // exception decrements it. For example, with 3 logs it holds 3 until three decrements
            // bring it back to 0. With no logs it returns to 0 here.
            pendingCount.compareAndSet(1, newCount)
            if (newCount == 0) return@withContext

            errorLogs.forEach { errorLog ->
                if (errorLog == null) return@forEach
                try {
                    val offerId = errorLog.offerId
                    val saveTime = errorLog.saveTime
                    val purchase = Purchase(errorLog.purchase, errorLog.signature)
                    var loginToken = EvraDorClient.loadLoginToken(Utils.getApp().applicationContext)?.accessToken
                    // Without a cached access token the client logs in once and reads again. A
                    // token that is still missing is sent as an empty string.
                    if (loginToken == null) {
                        EvraDorClient.login(Utils.getApp().applicationContext)
                        loginToken = EvraDorClient.loadLoginToken(Utils.getApp().applicationContext)?.accessToken
                    }

                    PurchaseManager.verifyPurchase(
                        loginToken ?: "",
                        offerId,
                        purchase,
                        false
                    ) { success, cancel ->
                        if (success) PurchaseManager.removeErrorLog(saveTime)
                        if (cancel){
                            UnityAPI.notifyPurchaseResult("cancel")
                        }
                        else{
                            // A cancel is reported to Unity as "cancel", otherwise as "1" for
                            // success or "0" for failure.
                            UnityAPI.notifyPurchaseResult(if(success){"1"}else{"0"})
                        }
                        UnityAPI.notifyUnityVipChange(success)
                        pendingCount.decrementAndGet()
                    }
                } catch (e: Exception) {
                    // Failing before verifyPurchase returns, for example while building the
                    // Purchase, still releases this log's share of the count.
                    pendingCount.decrementAndGet()
                }
            }
        }
    }

}
