/*
 * Sends the OpenPermissionaAlert message with an empty argument to Unity's MainCanvas object.
 */
package com.zaltenix.fluid

import com.unity3d.player.UnityPlayer

private object OpenPermissionAlertAction : () -> Unit {
    override fun invoke() {
        UnityPlayer.UnitySendMessage("MainCanvas", "OpenPermissionaAlert", "")
    }
}
