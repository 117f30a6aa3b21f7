/*
 * Adapts AppsFlyer conversion callbacks to two lambdas: conversion success and failure are
 * forwarded unchanged, null included, while attribution failure and app-open attribution are
 * ignored.
 */
package app.analytics

import com.appsflyer.AppsFlyerConversionListener

class ConversionListener internal constructor(
        private val onSuccess: (Map<String, Any>?) -> Unit,
        private val onFail: (String?) -> Unit
) : AppsFlyerConversionListener {
    override fun onAttributionFailure(s: String) {
    }

    override fun onAppOpenAttribution(map: MutableMap<String, String>) {

    }

    override fun onConversionDataFail(errorMessage: String?) {
        onFail(errorMessage)
    }

    override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>?) {
        onSuccess(conversionData)
    }

}
