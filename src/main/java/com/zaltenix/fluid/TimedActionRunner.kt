/*
 * Wraps a no-argument function as a Runnable that calls it per run.
 */
package com.zaltenix.fluid

private class TimedActionRunner(private val action: () -> Unit) : Runnable {
    override fun run() = action.invoke()
}
