/*
 * Logs in, reads the stored access token, and passes it to callback, or null if none loads. The
 * log line prints the given loginToken, not the loaded one.
 */
package com.soltavel.toys.jkml.billing

import app.evrador.api.EvraDorClient
import com.blankj.utilcode.util.Utils
import com.soltavel.toys.jkml.i.AppLogger
import kotlinx.coroutines.CoroutineScope

internal suspend fun validAccessToken(
    scope: CoroutineScope?,
    loginToken: String?,
    callback: (String?) -> Unit,
) {
    EvraDorClient.login(Utils.getApp().applicationContext)
    val validToken: String? = EvraDorClient.loadLoginToken(Utils.getApp().applicationContext)?.accessToken
    AppLogger.log(scope, "validAccessToken", "requestLoginTokenSync:login: $loginToken")
    callback(validToken)
}
