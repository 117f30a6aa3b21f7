/*
 * Adapts a function to Runnable so each run call invokes it.
 */
package com.zaltenix.fluid

private class PostedActionRunner(private val action: () -> Unit) : Runnable {
    override fun run() = action.invoke()
}
