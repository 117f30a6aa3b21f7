/*
 * Sends the OnCheckCloseDelay message, with no argument, to Unity's MainCanvas.
 */
package com.zaltenix.fluid

import com.unity3d.player.UnityPlayer

private object CheckCloseDelayAction : () -> Unit {
    override fun invoke() {
        UnityPlayer.UnitySendMessage("MainCanvas", "OnCheckCloseDelay", "")
    }
}
