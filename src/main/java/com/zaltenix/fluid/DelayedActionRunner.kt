/*
 * Lets a no-argument function be passed wherever a Runnable is expected.
 */
package com.zaltenix.fluid

private class DelayedActionRunner(private val action: () -> Unit) : Runnable {
    override fun run() = action.invoke()
}
