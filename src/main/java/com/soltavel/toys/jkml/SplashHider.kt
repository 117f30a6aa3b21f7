/*
 * Runnable removing the splash overlay from layout by setting it GONE.
 */
package com.soltavel.toys.jkml

import android.view.View

internal class SplashHider(private val activity: UnityContainerActivity) : Runnable {

    override fun run() {
        activity.splashView!!.visibility = View.GONE
    }

}
