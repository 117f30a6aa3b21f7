/*
 * Turns a purchase result into the (isSuccess, isCancel) callback. A non-null purchase goes to
 * PurchaseManager.verifyPurchase with isNew set to true. A null purchase reports failure, flagged
 * as cancelled only for the user-cancel code.
 */
package com.soltavel.toys.jkml.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase

class PurchaseCallback(
    private val accessToken: String,
    private val offerId: String,
    private val callback: (Boolean, Boolean) -> Unit
) : (Purchase?, Int?) -> Unit {

    override fun invoke(result: Purchase?, errorCode: Int?) {
        handlePurchase(result, errorCode)
    }

    /**
     * For example, a null purchase with USER_CANCELED gives callback(false, true), and a null
     * errorCode gives callback(false, false).
     */
    fun handlePurchase(result: Purchase?, errorCode: Int?) {
        if (result != null) {
            // 验证购买
            PurchaseManager.verifyPurchase(accessToken, offerId, result, true, callback)
        } else {
            // 使用购买结果中的 errorCode 判断是否为用户取消（1）
            val isUserCancelled = errorCode != null && errorCode == BillingClient.BillingResponseCode.USER_CANCELED
            callback(false, isUserCancelled)
        }
    }
}
