/*
 * Stateless Runnable that tells UnityAPI a picture pick was cancelled.
 */
package com.soltavel.toys.jkml

import com.zaltenix.fluid.UnityAPI

internal object PictureCancelNotifier : Runnable {

    override fun run() {
        UnityAPI.notifyCancelPictureImg()
    }

}
