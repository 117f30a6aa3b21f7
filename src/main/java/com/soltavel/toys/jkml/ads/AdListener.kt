/*
 * Callbacks for an ad load result and for ad dismissal.
 */
package com.soltavel.toys.jkml.ads

interface AdListener {

    fun onResult(isVideoLoadSuccess: Boolean)

    fun onDismissed()

}
