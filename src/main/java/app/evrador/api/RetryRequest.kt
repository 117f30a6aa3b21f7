package app.evrador.api

import android.content.Context
import app.storage.JsonUtils

/** Error handler that repeats the request with one retry less, unless the error code rules a retry out. */
internal class RetryRequest(
        private val retryCount: Int,
        private val context: Context,
        private val endpoint: String,
        private val method: String,
        private val params: MutableMap<String, Any?>?,
        private val headers: Map<String, String>?
) : (Exception) -> String? {
    override fun invoke(e: Exception): String? {
        val errCode = JsonUtils.run { e.errorCode() }
        // Error codes 20007 and 20008 are rethrown at once, with no retry even when retries
        // remain.
        if (errCode in 20007..20008) {
            throw e
        }
        if (retryCount <= 0) {
            throw e
        } else {
            // Each retry passes one less retry, so the chain ends once the count reaches zero and
            // the error is rethrown.
            return EvraDorClient.request(context, endpoint, method, retryCount - 1, params, headers)
        }
    }
}
