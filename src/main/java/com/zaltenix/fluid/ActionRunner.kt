/*
 * Wraps a Kotlin function as a Runnable that invokes it on each run.
 */
package com.zaltenix.fluid

private class ActionRunner(private val action: () -> Unit) : Runnable {
    override fun run() = action.invoke()
}
