/*
 * No-op AdListener base so subclasses override only the callbacks they need.
 */
package com.soltavel.toys.jkml.ads

abstract class AdListenerAdapter : AdListener {

    override fun onDismissed() {
    }

    override fun onResult(isVideoLoadSuccess: Boolean) {
    }

}
