/*
 * Keeps a cached VIP flag and a purchase error log in shared preferences and queries the account
 * service. checkVipStatus and syncVip log in when no access token is stored, query the profile and
 * report whether it holds an active vip offer, caching true results. verifyPurchase hands a
 * purchase to sendIapServiceList on a background coroutine. The error log methods keep failed
 * submissions in a separate store keyed by save time.
 */
package com.soltavel.toys.jkml.billing

import app.evrador.api.EvraDorClient
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.evraDor.model.bean.ProfileInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PurchaseManager {

    /**
     * In this code the "Purchase" store holds only the isVip flag.
     */
    private val prefs = SPUtils.getInstance("Purchase")

    /**
     * 本地是否是VIP
     */
    fun isVip(): Boolean {
        return prefs.getBoolean("isVip", false)
    }

    /**
     * 设置VIP
     */
    fun setVip(vip: Boolean){
        // Both profile checks below only write true, so a profile without an active vip offer does
        // not clear this flag.
        prefs.put("isVip", vip)
    }

    suspend fun checkVipStatus(callback: ((Boolean, Throwable?) -> Unit)?){
        try {
            // 调用ProfileQuery，获取Vip状态
            if (EvraDorClient.loadLoginToken(Utils.getApp().applicationContext)?.accessToken == null) {
                // 本地没有token时先登录
                EvraDorClient.login(Utils.getApp().applicationContext)
            }
            // The token is read again after the possible login. If it is still null, the caller
            // gets false plus an error.
            val loginToken = EvraDorClient.loadLoginToken(Utils.getApp().applicationContext)?.accessToken
            if (loginToken == null){
                callback?.invoke(false, Throwable("can not get the token"))
            }else{
                val profileRet = EvraDorClient.queryProfile(Utils.getApp().applicationContext, loginToken)
                profileRet?.let {
                    val isVip = hasActiveVipOffer(it.list)
                    if (isVip){
                        setVip(true)
                    }
                    // Only the profile result is delivered on the main thread. The null-token and
                    // exception callbacks run on the caller's context.
                    withContext(Dispatchers.Main){
                        callback?.invoke(isVip, null)
                    }
                }
            }
        }catch (e: Exception){
            callback?.invoke(false, e)

        }
    }

    private fun hasActiveVipOffer(offers: List<ProfileInfo.OfferInfo>) : Boolean{
        // An offer is active when its offerId is "vip" and its expireTime is strictly after server
        // time. With expireTime 1000 and server time 999 it is active, and with server time 1000
        // it is not.
        return offers.any({"vip" == it.offerId && it.expireTime > EvraDorClient.getServerTime()})
    }

    /**
     * 同步Vip
     */
    suspend fun syncVip(callback: ((Boolean, Boolean) -> Unit)?){
        try {
            // 调用ProfileQuery，获取Vip状态
            if (EvraDorClient.loadLoginToken(Utils.getApp().applicationContext)?.accessToken == null) {
                // 本地没有token时先登录
                EvraDorClient.login(Utils.getApp().applicationContext)
            }
            val loginToken = EvraDorClient.loadLoginToken(Utils.getApp().applicationContext)?.accessToken
            // Unlike checkVipStatus, a missing token produces no callback here, and the second
            // callback argument is false in every path.
            if (loginToken != null){
                val profileRet = EvraDorClient.queryProfile(Utils.getApp().applicationContext, loginToken)
                profileRet?.let {
                    val isVip = hasActiveVipOffer(it.list)
                    if (isVip){
                        setVip(true)
                    }
                    withContext(Dispatchers.Main) {
                        callback?.invoke(isVip, false)
                    }
                }
            }
        }catch (ignore: Exception){
            callback?.invoke(false, false)
        }
    }

    /**
     * 在后台协程中校验购买并回调结果
     */
    fun verifyPurchase(accessToken: String, offerId: String, purchase: Purchase, from: Boolean = true, notify: (Boolean, Boolean) -> Unit) {
        // The work runs on GlobalScope, so it is not cancelled with any caller's scope. notify
        // receives sendIapServiceList's result unchanged.
        GlobalScope.launch {
            sendIapServiceList(accessToken, offerId, purchase, from) { success, isCancel ->
                notify(success, isCancel)
            }
        }
    }

    fun logPurchaseError(offerId: String, purchase: String, signature: String){
        val now = System.currentTimeMillis()
        val json = GsonUtils.toJson(
            PostOfferError(
                offerId = offerId,
                purchase = purchase,
                signature = signature,
                saveTime = now
            )
        )
        // Keyed by the millisecond timestamp, so two logs in the same millisecond keep only the
        // last one. removeErrorLog takes that same saveTime.
        SPUtils.getInstance("p_error").put(now.toString(), json)
    }

    fun removeErrorLog(now: Long){
        SPUtils.getInstance("p_error").remove(now.toString())
    }

    fun getErrorLogs(): List<PostOfferError?>{
        val prefs = SPUtils.getInstance("p_error")
        // Entries that fail to parse become null and are filtered out, so the list holds only
        // readable logs despite its nullable element type.
        return prefs.all.map {
            try {
                GsonUtils.fromJson(it.value.toString(), PostOfferError::class.java)
            }catch (ignore: Exception) {
                null
            }
        }.filterNotNull()
    }

}
