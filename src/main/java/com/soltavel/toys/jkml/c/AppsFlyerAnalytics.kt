/*
 * Reports attribution SDK events to Umeng through MobclickAgent: an init count, the outcome of
 * fetching conversion data, and how long that fetch took.
 */
package com.soltavel.toys.jkml.c

import android.content.Context
import com.umeng.analytics.MobclickAgent

object AppsFlyerAnalytics {
    fun logInit(context: Context) {
        // af_init: 统计 AppsFlyer SDK 初始化次数
        MobclickAgent.onEvent(context, "af_init")
    }

    fun logConversionSuccess(context: Context) {
        // af_get_conversion_data_result: 归因数据获取结果（success / 错误信息）
        MobclickAgent.onEvent(
            context,
            "af_get_conversion_data_result",
            mapOf("result" to "success")
        )
    }

    /**
     * Uses the same event name as the success case, so the result attribute holds either "success"
     * or the error text.
     */
    fun logConversionError(context: Context, errorMessage: String) {
        MobclickAgent.onEvent(
            context,
            "af_get_conversion_data_result",
            mapOf("result" to errorMessage)
        )
    }

    /**
     * durationMs is sent as the event's numeric value, grouped by the status attribute.
     */
    fun logConversionDuration(context: Context, status: String, durationMs: Int) {
        // af_get_conversion_data_duration: 按 status 调用 onEventValue 上报获取归因数据的耗时
        MobclickAgent.onEventValue(
            context,
            "af_get_conversion_data_duration",
            mapOf("result" to status),
            durationMs
        )
    }
}
