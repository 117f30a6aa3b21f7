/*
 * Turns a JSON event description into a Facebook App Events call. init must run first, because
 * logger is lateinit and reading it earlier throws.
 */
package com.soltavel.toys.jkml.c

import android.app.Application
import android.os.Bundle
import com.blankj.utilcode.util.GsonUtils
import com.facebook.appevents.AppEventsLogger
import com.soltavel.toys.jkml.i.AppLogger

object FacebookAnalytics {
    private lateinit var logger: AppEventsLogger

    fun logFacebookEvent(json: String) {
        // Expects an object with event_name and an event_param map. Each parameter is stored as a
        // string, so a Gson-parsed number such as 1 becomes "1.0".
        val mapBeans: Map<*, *> = GsonUtils.fromJson(json, Map::class.java)
        val eventVal = mapBeans["event_name"].toString()
        val bundle = Bundle()
        val itr: Iterator<Map.Entry<*, *>> = (mapBeans["event_param"] as Map<*, *>).entries.iterator()
        while (itr.hasNext()) {
            val entry = itr.next()
            bundle.putString(entry.key.toString(), entry.value.toString())
        }

        AppLogger.log(this, "upLoadFacebookDot", "event_name: $eventVal bundle: $bundle")
        logger.logEvent(eventVal, bundle)
    }

    fun init(context: Application){
        logger = AppEventsLogger.newLogger(context)
    }
}
