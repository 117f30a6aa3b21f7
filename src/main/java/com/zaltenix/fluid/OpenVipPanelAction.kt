/*
 * When invoked, tells the Unity object MainCanvas to open the VIP panel, passing the source string
 * to OnOpenVipPanel.
 */
package com.zaltenix.fluid

import com.unity3d.player.UnityPlayer

internal class OpenVipPanelAction(private val source: String) : () -> Unit {
    override fun invoke() {
        UnityPlayer.UnitySendMessage("MainCanvas", "OnOpenVipPanel", source)
    }
}
