/*
 * Asks Unity to check its close delay when a counted event matches VIP strategy items.
 */
package com.zaltenix.fluid

import com.evraDor.model.bean.SettingsDataV2
import com.soltavel.toys.jkml.event.EventListener
import com.soltavel.toys.jkml.helper.AppFlyerState

class VipItemListener internal constructor() : EventListener {
    override fun onEventCounted(eventName: String) {
        val setting = AppFlyerState.getSettingsOrAsset() as? SettingsDataV2

        // Any null in the chain skips the loop; each matching strategy notifies once.
        setting?.content?.client?.func?.vipAllowedStrategy?.forEach {
            if (it.items?.containsKey(eventName) == true) {
                UnityAPI.notifyOnCheckCloseDelay()
            }
        }
    }
}
