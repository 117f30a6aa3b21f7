/*
 * Decides whether to tell Unity to show the VIP panel and with which flag. checkLaunchCrazyVip()
 * branches on the confirm status in the settings. An empty status sends "0". A status in
 * UnityAPI.confirmStatus opens the panel now or defers it to an AppFlyerState callback. Any other
 * status sends "0" to non-VIP users. openVipPanel() sends nothing for VIP users.
 */
package com.soltavel.toys.jkml.vip

import com.evraDor.model.bean.SettingsDataV2
import com.soltavel.toys.jkml.billing.PurchaseManager
import com.soltavel.toys.jkml.helper.AppFlyerState
import com.soltavel.toys.jkml.i.AppLogger
import com.zaltenix.fluid.UnityAPI

object VipPanelLauncher {
    fun checkLaunchCrazyVip(settings: SettingsDataV2?) {
        if (settings == null)
            openVipPanel()
        else {
            if (settings.confirm?.isStatusOk.isNullOrEmpty()) {
                UnityAPI.notifyUnityVipPanel("0")
            } else if (UnityAPI.confirmStatus.contains(settings.confirm?.isStatusOk)) {
                // The launchVipNeedAfSettings check comes before the launchVipNeedAf one, so when
                // both are true only settings loading is waited for.
                if (settings.content?.client?.func?.launchVipNeedAfSettings == true) {
                    if (AppFlyerState.settingsLoaded) {
                        openVipPanel()
                    } else {
                        AppFlyerState.onSettingsCallback = ResetCrazyVipAction
                    }
                } else if (settings.content?.client?.func?.launchVipNeedAf == true) {
                    if (AppFlyerState.appFlyerDone) {
                        openVipPanel()
                    } else {
                        AppFlyerState.onAfReadyCallback = ResetVipPanelAction
                    }
                } else {
                    AppLogger.log(this, "checkLaunchCrazyVip", "openPanel: \u63a7\u5236\u53c2\u6570\u90fd\u4e3afalse")
                    openVipPanel()
                }
            } else {
                AppLogger.log(this, "checkLaunchCrazyVip", "openPanel: \u5ba1\u6838\u6a21\u5f0f")
                if (!PurchaseManager.isVip()) {
                    UnityAPI.notifyUnityVipPanel("0")
                }
            }
        }
    }

    internal fun openVipPanel() {
        if (!PurchaseManager.isVip()) {
            // Sends "1" only when AppFlyerState.nonOrganic is true and crazyVipForNonoEnabled is
            // true. That flag is read from AppFlyerState.settingsData, not from the settings
            // passed to checkLaunchCrazyVip().
            val message: String = if (AppFlyerState.nonOrganic) {
                if (AppFlyerState.settingsData?.content?.client?.func?.crazyVipForNonoEnabled == true) "1" else "0"
            } else "0"
            AppLogger.log(this, "checkLaunchCrazyVip", "openPanel: " + message)
            UnityAPI.notifyUnityVipPanel(message)
        }
    }
}
