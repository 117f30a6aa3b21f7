/*
 * Runnable adapter whose run simply invokes the wrapped function once.
 */
package com.zaltenix.fluid

private class FinalActionRunner(private val action: () -> Unit) : Runnable {
    override fun run() = action.invoke()
}
