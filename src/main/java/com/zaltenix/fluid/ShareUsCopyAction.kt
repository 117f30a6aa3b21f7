/*
 * When invoked, passes content to UnityAPI.onCallShareUs, the same call ShareUsAction makes.
 */
package com.zaltenix.fluid

internal class ShareUsCopyAction(private val content: String) : () -> Unit {
    override fun invoke() {
        UnityAPI.onCallShareUs(content)
    }
}
