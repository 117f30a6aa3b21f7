/*
 * Runnable wrapper that delegates run directly to the stored function.
 */
package com.zaltenix.fluid

private class LateActionRunner(private val action: () -> Unit) : Runnable {
    override fun run() = action.invoke()
}
