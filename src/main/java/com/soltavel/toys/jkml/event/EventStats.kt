/*
 * Tracks app usage counters and flags and checks server-supplied threshold strategies against
 * them. Persistent values live in the "eventMarker" shared-preferences store and survive restarts,
 * while the others sit in an in-memory map that resets with the process. Each count notifies the
 * one registered listener. A strategy list matches when any one strategy has every item met.
 */
package com.soltavel.toys.jkml.event

import com.blankj.utilcode.util.SPUtils
import com.evraDor.model.bean.ItemStrategy
import java.util.concurrent.ConcurrentHashMap

object EventStats {
    private val eventMarker = SPUtils.getInstance("eventMarker")
    private val eventCounts = ConcurrentHashMap<String, Int>()
    private val startTime = System.currentTimeMillis()
    /**
     * Only one listener is held: setting another replaces it, and null clears it.
     */
    private var listener: EventListener? = null
    private val countedEvents = listOf(
        "iapp_launch_count", "iapp_foreground_count", "iapp_install_duration", "iclick_purchase_count", "icancel_sysiap_count",
        "app_foreground_count", "app_launch_duration", "click_purchase_count", "cancel_sysiap_count"
    )

    fun setListener(listener: EventListener?) {
        this.listener = listener
    }

    fun markEvent(eventName: String, persistent: Boolean) {
        eventMarker.put(eventName, persistent)
    }

    /**
     * The persistent branch is a read followed by a write on the preferences store. The listener
     * is called after either branch updates its count.
     */
    fun countEvent(eventName: String, persistent: Boolean) {
        if (persistent) {
            val count = eventMarker.getInt(eventName, 0)
            eventMarker.put(eventName, count + 1)
        } else {
            eventCounts[eventName] = (eventCounts[eventName] ?: 0) + 1
        }
        listener?.onEventCounted(eventName)
    }
    private fun recordLaunchTime() {
        // Only the first launch time is stored, so later launches leave it alone and install
        // duration counts from that first launch.
        if(eventMarker.getLong("launch_time")<=0L)eventMarker.put("launch_time", System.currentTimeMillis())
    }
    fun onAppLaunch() {
        countEvent("iapp_launch_count", true)
        recordLaunchTime()

    }
    fun isEventMarked(eventName: String): Boolean {
        return eventMarker.getBoolean(eventName, false)
    }
    fun getEventCount(eventName: String, persistent: Boolean): Int {
        return if (persistent) eventMarker.getInt(eventName, 0) else (eventCounts[eventName] ?: 0)
    }

    private fun meetsThreshold(eventKey: String, valueSeconds: Int): Boolean {
        return when (eventKey) {
            "app_launch_duration" -> {
                // startTime is set when this object is first used, so this is seconds in the
                // current process: 90 500 ms elapsed gives 90.
                val duration = (System.currentTimeMillis() - startTime) / 1000
                duration >= valueSeconds
            }
            "iapp_install_duration" -> {
                // If no launch time was stored, this falls back to this process's startTime.
                val launchTime = eventMarker.getLong("launch_time", startTime)
                val duration = (System.currentTimeMillis() - launchTime) / 1000
                duration >= valueSeconds
            }
            // Keys starting with "i" are counted persistently
            else -> getEventCount(eventKey, eventKey.startsWith("i")) >= valueSeconds
        }
    }

    private fun allEventsMeet(strategies: Map<String, Int?>?): Boolean {
        // A null map counts as met, and a null threshold becomes 0, which any count or duration
        // meets.
        return strategies?.all { (eventKey, value) ->
            meetsThreshold(eventKey, value ?: 0)
        } ?: true
    }

    fun matchesStrategies(strategies: List<ItemStrategy>?): Boolean {
        // A null list never matches.
        return strategies?.any { strategy ->
            allEventsMeet(strategy.items)
        } ?: false
    }
}
