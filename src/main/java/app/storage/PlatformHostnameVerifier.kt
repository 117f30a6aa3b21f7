/*
 * Hostname verifier that passes every check to HttpsURLConnection's current default verifier,
 * looked up on each call.
 */
package app.storage

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/**
 * Host规则验证: 使用平台默认校验
 */
internal object PlatformHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?) =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
}
