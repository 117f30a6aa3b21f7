/*
 * Turns a purchase outcome into Unity notifications: a cancellation is counted and reported as
 * "cancel", otherwise the result code is sent.
 */
package com.zaltenix.fluid

import com.soltavel.toys.jkml.event.EventStats

internal object PurchaseResultHandler : (Boolean, Boolean) -> Unit {
    override fun invoke(purchased: Boolean, cancelled: Boolean) {
        onPurchaseResult(purchased, cancelled)
    }

    private fun onPurchaseResult(purchased: Boolean, cancelled: Boolean) {
        // "1" when purchased, "0" otherwise; only sent when not cancelled.
        val resultCode = if (purchased) "1" else "0"
        if (cancelled) {
            EventStats.countEvent("cancel_sysiap_count", false)
            EventStats.countEvent("icancel_sysiap_count", true)
            UnityAPI.notifyPurchaseResult("cancel")
        } else {
            UnityAPI.notifyPurchaseResult(resultCode)
        }
        // Runs in both branches, so a cancellation still reports VIP status, usually false.
        UnityAPI.notifyUnityVipChange(purchased)
    }
}
