// Stand-in for Umeng analytics (an analytics service, not rebuilt here): logs each event.
package com.umeng.analytics

import android.content.Context
import android.util.Log

/**
 * Each call here only writes a log line; Umeng records the events and sends them to its service.
 */
object MobclickAgent {
    private const val TAG = "MobclickAgent"

    @JvmStatic
    fun onEvent(context: Context, eventId: String) = Log.i(TAG, "onEvent $eventId")

    @JvmStatic
    fun onEvent(context: Context, eventId: String, params: Map<String, String>) = Log.i(TAG, "onEvent $eventId $params")

    @JvmStatic
    fun onEventValue(context: Context, eventId: String, params: Map<String, String>, value: Int) =
        Log.i(TAG, "onEventValue $eventId $params $value")

    @JvmStatic
    fun onResume(context: Context) = Log.i(TAG, "onResume $context")

    @JvmStatic
    fun onPause(context: Context) = Log.i(TAG, "onPause $context")
}
