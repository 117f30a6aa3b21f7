/*
 * Sends settings as JSON to the OnSettingChange method of the Unity object MainCanvas when
 * invoked; a SettingsDataV2 sends only its content and also logs it, while a SettingsDataV1 is
 * serialized whole.
 */
package com.zaltenix.fluid

import com.evraDor.model.bean.SettingsData
import com.evraDor.model.bean.SettingsDataV1
import com.evraDor.model.bean.SettingsDataV2
import com.soltavel.toys.jkml.i.AppLogger
import com.unity3d.player.UnityPlayer

internal class SettingChangeAction(private val setting: SettingsData) : () -> Unit {
    override fun invoke() {
        // A setting that is neither V2 nor V1 matches no branch, so nothing is sent or logged.
        when (setting) {
            is SettingsDataV2 -> {
                UnityPlayer.UnitySendMessage("MainCanvas", "OnSettingChange", UnityAPI.gson.toJson(setting.content))
                AppLogger.log(UnityAPI, UnityAPI.TAG, "sendSettingRefresh:Content: ${UnityAPI.gson.toJson(setting.content)}")
            }
            is SettingsDataV1 -> {
                UnityPlayer.UnitySendMessage("MainCanvas", "OnSettingChange", UnityAPI.gson.toJson(setting))
            }
        }
    }
}
