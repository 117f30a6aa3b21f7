/*
 * Runnable that starts loading from the first registered ad provider.
 */
package com.soltavel.toys.jkml.ads

internal class FirstAdLoader(private val mCallback: AdListener?) : Runnable {

    override fun run() {
        AdManager.getProviders().first().load(mCallback)
    }

}
