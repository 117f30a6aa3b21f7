/*
 * Wraps a function as a Runnable; each run calls it once.
 */
package com.zaltenix.fluid

private class IdleActionRunner(private val action: () -> Unit) : Runnable {
    override fun run() = action.invoke()
}
