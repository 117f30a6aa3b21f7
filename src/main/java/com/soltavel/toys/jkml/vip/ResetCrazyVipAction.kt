/*
 * Opens the VIP panel when onSettingsCallback fires, then clears that callback so it runs only
 * once.
 */
package com.soltavel.toys.jkml.vip

import com.soltavel.toys.jkml.helper.AppFlyerState

object ResetCrazyVipAction : () -> Unit {
    override fun invoke() {
        VipPanelLauncher.openVipPanel()
        AppFlyerState.onSettingsCallback = null
    }
}
