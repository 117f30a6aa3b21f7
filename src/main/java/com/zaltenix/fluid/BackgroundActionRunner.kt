/*
 * Adapts a no-argument function to Runnable, calling it on every run.
 */
package com.zaltenix.fluid

private class BackgroundActionRunner(private val action: () -> Unit) : Runnable {
    override fun run() = action.invoke()
}
