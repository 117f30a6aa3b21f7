/*
 * Pushes settings to Unity: only for SettingsDataV2, its content is serialised with UnityAPI's
 * Gson, sent as OnSettingChange, then logged; other types do nothing.
 */
package com.zaltenix.fluid

import com.evraDor.model.bean.SettingsData
import com.evraDor.model.bean.SettingsDataV2
import com.soltavel.toys.jkml.i.AppLogger
import com.unity3d.player.UnityPlayer

private class SettingRefreshAction(private val setting: SettingsData) : () -> Unit {
    override fun invoke() {
        if (setting is SettingsDataV2) {
            UnityPlayer.UnitySendMessage("MainCanvas", "OnSettingChange", UnityAPI.gson.toJson(setting.content))
            AppLogger.log(UnityAPI, UnityAPI.TAG, "notifyAFSettingRefresh:Content: ${UnityAPI.gson.toJson(setting.content)}")
        }
    }
}
