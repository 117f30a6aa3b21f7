/*
 * Reading client creates a default OkHttpClient only when setClient has not stored one yet;
 * setClient replaces it for every later read.
 */
package com.network.http.client

import okhttp3.OkHttpClient

/**
 * Holds the OkHttp client the backend requests are sent with; FluidApplication sets it at start.
 */
object HttpClientHolder {
    private var held: OkHttpClient? = null

    val client: OkHttpClient
        get() = held ?: OkHttpClient().also { held = it }

    fun setClient(client: OkHttpClient) {
        held = client
    }
}
