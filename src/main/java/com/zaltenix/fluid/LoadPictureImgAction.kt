/*
 * Forwards the payload given at construction to Unity's MainCanvas as the LoadPictureImg argument.
 */
package com.zaltenix.fluid

import com.unity3d.player.UnityPlayer

private class LoadPictureImgAction(private val payload: String) : () -> Unit {
    override fun invoke() {
        UnityPlayer.UnitySendMessage("MainCanvas", "LoadPictureImg", payload)
    }
}
