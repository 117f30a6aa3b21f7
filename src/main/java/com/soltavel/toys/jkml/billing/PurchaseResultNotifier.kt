/*
 * Reports a verification outcome to Unity as "1" for success, "0" for failure or "cancel" when
 * cancelled. It then reports VIP status equal to success.
 */
package com.soltavel.toys.jkml.billing

import com.soltavel.toys.jkml.i.AppLogger
import com.zaltenix.fluid.UnityAPI

object PurchaseResultNotifier {

    fun notifyResult(success: Boolean, isCancel: Boolean) {
        AppLogger.log(
            BillingManager,
            "ackUnAcknowledgePurchaseAndPost",
            "sendIapServiceList:result: $success isCancel:$isCancel"
        )
        // 通知unity
        var result = if (success) "1" else "0"
        if (isCancel) {
            result = "cancel"
            UnityAPI.notifyPurchaseResult(result)
        } else {
            UnityAPI.notifyPurchaseResult(result)
        }
        // Only success is passed here, so a cancelled success still sends VIP true.
        UnityAPI.notifyUnityVipChange(success)
    }

}
