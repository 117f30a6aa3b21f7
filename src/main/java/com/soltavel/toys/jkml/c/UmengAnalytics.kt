/*
 * Forwards a JSON-described event to Umeng. event_name becomes the event ID, and the event_param
 * entries become string attributes, kept in iteration order by the LinkedHashMap.
 */
package com.soltavel.toys.jkml.c

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.soltavel.toys.jkml.i.AppLogger
import com.umeng.analytics.MobclickAgent
import java.util.LinkedHashMap

object UmengAnalytics {
    fun uploadUmengEvent(context: Context, json: String?) {
        val mapBeans: Map<*, *> = GsonUtils.fromJson(json, Map::class.java)
        val event = mapBeans["event_name"].toString()
        val eventMap = LinkedHashMap<String, String>()
        // A missing or non-object event_param makes this cast throw. An empty map sends the event
        // with no attributes.
        val itr: Iterator<Map.Entry<*, *>> =
            (mapBeans["event_param"] as Map<*, *>).entries.iterator()
        while (itr.hasNext()) {
            val entry = itr.next()
            eventMap[entry.key.toString()] = entry.value.toString()
        }

        AppLogger.log(this, "upLoadUmeng", "event_name: $event $eventMap")
        MobclickAgent.onEvent(context, event, eventMap)
    }
}
