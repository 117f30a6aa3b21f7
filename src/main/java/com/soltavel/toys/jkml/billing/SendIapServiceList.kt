/*
 * Submits a Google Play purchase to the EvraDorClient IAP service, then refreshes VIP state
 * through PurchaseManager.syncVip, which receives the caller's callback. If building the receipt
 * or the service call throws, the function ends with callback(false, false) and skips the sync.
 */
package com.soltavel.toys.jkml.billing

import app.evrador.api.EvraDorClient
import com.android.billingclient.api.Purchase
import com.blankj.utilcode.util.Utils
import org.json.JSONObject

suspend fun sendIapServiceList(
    accessToken: String,
    offerId: String,
    purchase: Purchase,
    isNew: Boolean,
    callback: (isSuccess: Boolean, isCancel: Boolean) -> Unit
) {
    try {
        val context = Utils.getApp().applicationContext
        // The receipt is the purchase's original JSON with the signature added under "signature".
        val receipt = JSONObject(purchase.originalJson).apply {
            put("signature", purchase.signature)
        }.toString()
        EvraDorClient.iapService(
            context,
            accessToken,
            EvraDorClient.IapBean(
                offerId,
                purchase.orderId,
                receipt,
                "Android_SGV1N302zacha"
            )
        )
    } catch (e: Exception) {
        // Only new purchases get their raw JSON and signature logged on failure.
        if (isNew) {
            PurchaseManager.logPurchaseError(offerId, purchase.originalJson, purchase.signature)
        }
        callback(false, false)
        return
    }
    PurchaseManager.syncVip(callback)
}
