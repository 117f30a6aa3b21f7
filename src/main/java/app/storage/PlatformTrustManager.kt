/*
 * Wraps the X509 trust manager of the platform's default TrustManagerFactory and forwards every
 * trust check to it, so chains are judged against the device's default CAs. The wrapped manager is
 * created once per instance, at construction. Construction itself throws if the factory cannot be
 * created or yields no X509 manager.
 */
package app.storage

import java.security.KeyStore
import java.security.cert.CertificateException
import java.security.cert.X509Certificate

import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * 使用平台默认证书校验
 */
class PlatformTrustManager internal constructor() : X509TrustManager {
    /**
     * Calling init with a null KeyStore loads the platform's default trusted CAs; first() throws
     * if no X509TrustManager comes back.
     */
    private val platformManager: X509TrustManager =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                    .apply { init(null as KeyStore?) }
                    .trustManagers
                    .filterIsInstance<X509TrustManager>()
                    .first()

    @Throws(CertificateException::class)
    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) {
        // Both checks only delegate, so certificates are accepted or rejected exactly as the
        // platform default decides.
        platformManager.checkServerTrusted(chain, authType)
    }

    @Throws(CertificateException::class)
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) {
        platformManager.checkClientTrusted(chain, authType)
    }

    /**
     * The issuer list comes straight from the wrapped manager, so it matches the CAs loaded by
     * init(null).
     */
    override fun getAcceptedIssuers(): Array<X509Certificate> = platformManager.acceptedIssuers
}
