/*
 * Queries the subscription details for the owner's sku and lets PurchaseFlowListener open the
 * purchase screen. If the billing client is null, nothing happens and no callback fires.
 */
package com.soltavel.toys.jkml.billing

import com.android.billingclient.api.SkuDetailsParams

internal class LaunchPurchaseFlow(
    val owner: SkuPurchaseFlow,
) : () -> Unit {
    override fun invoke() {
        BillingManager.billingClient?.run {
            querySkuDetailsAsync(
                SkuDetailsParams
                    .newBuilder()
                    .setType("subs")
                    .setSkusList(listOf(owner.sku))
                    .build(),
                PurchaseFlowListener(this@LaunchPurchaseFlow),
            )
        }
    }
}
