/*
 * Passes a result string fixed at construction to MainCanvas as the OnPurchaseCallBack message.
 */
package com.zaltenix.fluid

import com.unity3d.player.UnityPlayer

private class PurchaseCallbackAction(private val result: String) : () -> Unit {
    override fun invoke() {
        UnityPlayer.UnitySendMessage("MainCanvas", "OnPurchaseCallBack", result)
    }
}
