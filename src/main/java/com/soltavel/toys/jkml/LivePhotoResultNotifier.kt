/*
 * Runnable that reports the stored live-photo success flag to UnityAPI.
 */
package com.soltavel.toys.jkml

import com.zaltenix.fluid.UnityAPI

internal class LivePhotoResultNotifier(private val mSuccess: Boolean) : Runnable {

    override fun run() {
        UnityAPI.notifyMakeLivePhotoResult(mSuccess)
    }

}
