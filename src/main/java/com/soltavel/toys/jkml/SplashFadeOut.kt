/*
 * Runnable fading the splash image to transparent over 1500 ms.
 */
package com.soltavel.toys.jkml

internal class SplashFadeOut(private val activity: UnityContainerActivity) : Runnable {

    override fun run() {
        activity.splashImage!!.animate().setDuration(1500).alpha(0f).start()
    }

}
