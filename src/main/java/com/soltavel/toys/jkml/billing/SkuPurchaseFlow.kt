/*
 * Starts a subscription purchase for sku and ignores its Boolean argument. If a purchase exists
 * for currentSku, it is first acknowledged with a validated token, and the launcher runs
 * afterwards as the follow-up.
 */
package com.soltavel.toys.jkml.billing

internal class SkuPurchaseFlow(val sku: String) : (Boolean) -> Unit {
    override fun invoke(ignored: Boolean) {
        val launcher = LaunchPurchaseFlow(this)
        val owner = BillingManager.findPurchaseBySku(BillingManager.currentSku)
        if (owner == null) {
            launcher()
        } else {
            BillingManager.validateAccessToken(
                ConsumePurchaseHandler(
                    owner,
                    launcher,
                ),
            )
        }
    }
}
