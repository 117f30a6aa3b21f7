package com.soltavel.toys.jkml.event

/**
 * Called after every countEvent, persistent or not.
 */
interface EventListener {
    /**
     * Called when an event is counted
     * @param eventName The name of the event that was counted
     */
    fun onEventCounted(eventName: String)
}
