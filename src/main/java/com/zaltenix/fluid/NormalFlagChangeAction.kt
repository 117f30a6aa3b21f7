/*
 * When invoked, passes the flag string unchanged to the OnNormalFlagChange method of the Unity
 * object MainCanvas.
 */
package com.zaltenix.fluid

import com.unity3d.player.UnityPlayer

internal class NormalFlagChangeAction(private val flag: String) : () -> Unit {
    override fun invoke() {
        UnityPlayer.UnitySendMessage("MainCanvas", "OnNormalFlagChange", flag)
    }
}
