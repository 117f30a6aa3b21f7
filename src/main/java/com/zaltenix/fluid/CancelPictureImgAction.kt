/*
 * Sends Unity's MainCanvas the CancelPictureImg message with an empty argument.
 */
package com.zaltenix.fluid

import com.unity3d.player.UnityPlayer

private object CancelPictureImgAction : () -> Unit {
    override fun invoke() {
        UnityPlayer.UnitySendMessage("MainCanvas", "CancelPictureImg", "")
    }
}
