/*
 * When invoked, hands the content string to UnityAPI.onCallShareUs.
 */
package com.zaltenix.fluid

internal class ShareUsAction(private val content: String) : () -> Unit {
    override fun invoke() {
        UnityAPI.onCallShareUs(content)
    }
}
