/*
 * Reports a flag to Unity's MainCanvas MakeLivePhotoResult, encoded as "1" for true and "0" for
 * false.
 */
package com.zaltenix.fluid

import com.unity3d.player.UnityPlayer

private class MakeLivePhotoResultAction(private val video: Boolean) : () -> Unit {
    override fun invoke() {
        UnityPlayer.UnitySendMessage("MainCanvas", "MakeLivePhotoResult", if (video) "1" else "0")
    }
}
