/*
 * Logs in through EvraDorClient with the application context, suspending until it returns.
 */
package com.soltavel.toys.jkml.billing

import app.evrador.api.EvraDorClient
import com.blankj.utilcode.util.Utils

suspend fun subscribe() {
    val context = Utils.getApp().applicationContext
    EvraDorClient.login(context)
}
