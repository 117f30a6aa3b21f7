/*
 * When invoked, reports VIP state to OnVipChange on the Unity object MainCanvas, sending "1" for
 * true and "0" for false.
 */
package com.zaltenix.fluid

import com.unity3d.player.UnityPlayer

internal class VipChangeAction(private val vip: Boolean) : () -> Unit {
    override fun invoke() {
        UnityPlayer.UnitySendMessage("MainCanvas", "OnVipChange", if (vip) "1" else "0")
    }
}
