/*
 * When invoked, sends the price string unchanged to the Unity object MainCanvas through its
 * OnLocalSkuPriceCallBack method.
 */
package com.zaltenix.fluid

import com.unity3d.player.UnityPlayer

internal class LocalSkuPriceAction(private val price: String) : () -> Unit {
    override fun invoke() {
        UnityPlayer.UnitySendMessage("MainCanvas", "OnLocalSkuPriceCallBack", price)
    }
}
