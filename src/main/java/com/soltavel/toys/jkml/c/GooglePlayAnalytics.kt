/*
 * Reports each billing stage (connect, query, billing flow, purchase update, acknowledge) as a
 * separate Umeng event with the same sku, code and msg attributes. Each public method only picks
 * the event name and delegates to sendIapEvent, which also writes the code and message to
 * AppLogger.
 */
package com.soltavel.toys.jkml.c

import com.blankj.utilcode.util.Utils
import com.soltavel.toys.jkml.i.AppLogger
import com.umeng.analytics.MobclickAgent

object GooglePlayAnalytics {
    fun logIapAcknowledge(productId: String?, responseCode: Int?, message: String?) {
        sendIapEvent("google_iap_acknowledge", productId, responseCode, message)
    }

    fun logIapConnect(productId: String?, responseCode: Int?, message: String?) {
        sendIapEvent("google_iap_connect", productId, responseCode, message)
    }

    fun logIapBillingFlow(productId: String?, responseCode: Int?, message: String?) {
        sendIapEvent("google_iap_billing_flow", productId, responseCode, message)
    }

    fun logIapQuery(productId: String?, responseCode: Int?, message: String?) {
        sendIapEvent("google_iap_query", productId, responseCode, message)
    }

    fun logIapPurchaseUpdate(productId: String?, responseCode: Int?, message: String?) {
        sendIapEvent("google_iap_purchase_update", productId, responseCode, message)
    }

    private fun sendIapEvent(
        eventName: String,
        productId: String?,
        responseCode: Int?,
        message: String?
    ) {
        // Null inputs are normalized. productId and message become empty strings, and a null
        // responseCode is sent as the text "null" because toString is called on Int?.
        AppLogger.log(this, "googlePlay", "code: $responseCode msg: $message")
        MobclickAgent.onEvent(
            Utils.getApp(),
            eventName,
            hashMapOf(
                Pair("sku", productId ?: ""),
                Pair("code", responseCode.toString()),
                Pair("msg", message ?: "")
            )
        )
    }
}
