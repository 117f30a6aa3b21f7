/*
 * Ad source contract: show an ad, or load one reporting to a listener.
 */
package com.soltavel.toys.jkml.ads

interface AdHandler {

    fun show()

    fun load(listener: AdListener?)

}
