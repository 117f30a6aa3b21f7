/*
 * Runnable adapter that calls the wrapped function whenever run is invoked.
 */
package com.zaltenix.fluid

private class ScheduledActionRunner(private val action: () -> Unit) : Runnable {
    override fun run() = action.invoke()
}
