// Stand-in for the Unity engine's player view (the engine itself is not rebuilt here).
// It is a plain view made from the activity; the lifecycle and input calls only log, and
// UnitySendMessage records every message so a run shows what Unity received.
package com.unity3d.player

import android.app.Activity
import android.content.res.Configuration
import android.util.Log
import android.view.InputEvent
import android.widget.FrameLayout

class UnityPlayer(activity: Activity) : FrameLayout(activity) {

    fun destroy() = Log.d(TAG, "destroy")
    fun pause() = Log.d(TAG, "pause")
    fun resume() = Log.d(TAG, "resume")
    fun start() = Log.d(TAG, "start")
    fun stop() = Log.d(TAG, "stop")
    fun lowMemory() = Log.d(TAG, "lowMemory")
    fun configurationChanged(config: Configuration) = Log.d(TAG, "configurationChanged: $config")
    fun windowFocusChanged(hasFocus: Boolean) = Log.d(TAG, "windowFocusChanged: $hasFocus")
    /**
     * This stub reports every input event as handled and drops it; the Unity engine's player
     * passes the event on to the engine.
     */
    fun injectEvent(event: InputEvent): Boolean = true

    /** One message as Unity's scripts would receive it. */
    data class Message(val gameObject: String, val method: String, val arg: String?)

    companion object {
        private const val TAG = "UnityPlayer"

        /** Every message sent to Unity, oldest first. */
        @JvmStatic
        val messages: MutableList<Message> = java.util.Collections.synchronizedList(mutableListOf())

        @JvmStatic
        fun UnitySendMessage(gameObject: String, method: String, arg: String?) {
            messages.add(Message(gameObject, method, arg))
            Log.i(TAG, "UnitySendMessage $gameObject.$method($arg)")
        }
    }
}
