// Stand-in for Play Billing 3.x (a billing service, not rebuilt here), with only the members the
// app calls. It answers unpaid: a billing flow ends USER_CANCELED with no purchase, unless a
// test's own call sets PlayStoreStandIn.nextPurchase; the products and prices it knows come from
// a test's call to PlayStoreStandIn.products as well.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {

    /**
     * Lacks the library's FEATURE_NOT_SUPPORTED (-2) and SERVICE_TIMEOUT (-3).
     */
    object BillingResponseCode {
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        fun enablePendingPurchases(): Builder = this
        fun setListener(listener: PurchasesUpdatedListener): Builder = apply { this.listener = listener }
        /**
         * Accepts a missing listener and a skipped enablePendingPurchases, which does nothing
         * here; the library's build() throws IllegalArgumentException for either.
         */
        fun build(): BillingClient = BillingClient(listener)
    }

    var isReady = false
        private set

    /**
     * Reports OK synchronously inside this call and never calls onBillingServiceDisconnected,
     * whereas the library connects asynchronously.
     */
    fun startConnection(listener: BillingClientStateListener) {
        isReady = true
        listener.onBillingSetupFinished(result(BillingResponseCode.OK))
    }

    fun endConnection() {
        isReady = false
    }

    fun queryPurchases(skuType: String): Purchase.PurchasesResult {
        if (!isReady) return Purchase.PurchasesResult(result(BillingResponseCode.SERVICE_DISCONNECTED), null)
        return Purchase.PurchasesResult(result(BillingResponseCode.OK), PlayStoreStandIn.owned.filter { it.skuType == skuType })
    }

    fun querySkuDetailsAsync(params: SkuDetailsParams, listener: SkuDetailsResponseListener) {
        if (!isReady) return listener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null)
        val details = params.skus.mapNotNull { sku ->
            PlayStoreStandIn.products[sku]?.let { SkuDetails("""{"productId":"$sku","type":"${params.type}","price":"$it"}""") }
        }
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK), details)
    }

    /**
     * Ignores the activity and shows no purchase screen. onPurchasesUpdated runs before this
     * returns, while the library calls it later, after the user acts in the Play UI.
     */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return result(BillingResponseCode.SERVICE_DISCONNECTED)
        val purchase = PlayStoreStandIn.nextPurchase?.takeIf { it.sku == params.skuDetails.sku }
        PlayStoreStandIn.nextPurchase = null
        if (purchase == null) {
            listener?.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "canceled"), null)
        } else {
            PlayStoreStandIn.owned.add(purchase)
            listener?.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(purchase))
        }
        return result(BillingResponseCode.OK)
    }

    /**
     * Skips the isReady check, so it acknowledges even after endConnection, where the library
     * answers SERVICE_DISCONNECTED.
     */
    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        val index = PlayStoreStandIn.owned.indexOfFirst { it.purchaseToken == params.purchaseToken }
        if (index < 0) return listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.ITEM_NOT_OWNED, "not owned"))
        PlayStoreStandIn.owned[index] = PlayStoreStandIn.owned[index].acknowledged()
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK))
    }

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()

        private fun result(code: Int, message: String = "") = BillingResult(code, message)
    }
}

/** What the stand-in store holds; only a test's own call fills it. */
object PlayStoreStandIn {
    /** Price of each product the store knows, by sku. */
    val products = mutableMapOf<String, String>()
    /** Purchases the user owns (acknowledged or not). */
    val owned = mutableListOf<Purchase>()
    /** The purchase the next billing flow for its sku ends with; null ends it USER_CANCELED. */
    var nextPurchase: Purchase? = null

    fun clear() {
        products.clear()
        owned.clear()
        nextPurchase = null
    }
}

class BillingResult(val responseCode: Int, val debugMessage: String)

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

interface SkuDetailsResponseListener {
    fun onSkuDetailsResponse(billingResult: BillingResult, skuDetailsList: List<SkuDetails>?)
}

interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}

class SkuDetailsParams private constructor(val type: String, val skus: List<String>) {
    class Builder internal constructor() {
        private var type = "subs"
        private var skus = listOf<String>()
        fun setType(type: String): Builder = apply { this.type = type }
        fun setSkusList(skus: List<String>): Builder = apply { this.skus = skus }
        fun build() = SkuDetailsParams(type, skus)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails) {
    class Builder internal constructor() {
        private var skuDetails: SkuDetails? = null
        fun setSkuDetails(skuDetails: SkuDetails): Builder = apply { this.skuDetails = skuDetails }
        fun build() = BillingFlowParams(skuDetails!!)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(token: String): Builder = apply { this.token = token }
        fun build() = AcknowledgePurchaseParams(token)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
