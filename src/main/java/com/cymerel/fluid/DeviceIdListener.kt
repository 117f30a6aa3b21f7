/*
 * Runs once DevicesId reports the id ready: initialises FluidXiClient with the application, then
 * gives AppsFlyerManager that id as customer id and asks AppFlyerState for the server list.
 */
package com.cymerel.fluid

import app.analytics.AppsFlyerManager
import app.storage.device.DevicesId
import app.evrador.api.FluidXiClient
import com.soltavel.toys.jkml.helper.AppFlyerState

internal class DeviceIdListener(
    private val application: FluidApplication,
    private val devicesIdManager: DevicesId
) : DevicesId.Listener {
    override fun onDevicesIdReady() {
        FluidXiClient.also {
            it.init(application)
        }.apply {
            AppsFlyerManager.setCustomerId(application, devicesIdManager.devicesId)
            AppFlyerState.requestServerList()
        }
    }
}
