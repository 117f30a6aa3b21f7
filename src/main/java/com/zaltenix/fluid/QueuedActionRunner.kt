/*
 * Wraps a function so it can be queued and run as a Runnable.
 */
package com.zaltenix.fluid

private class QueuedActionRunner(private val action: () -> Unit) : Runnable {
    override fun run() = action.invoke()
}
