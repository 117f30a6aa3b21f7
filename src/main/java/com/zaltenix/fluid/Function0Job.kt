/*
 * Adapts a no-argument function to Runnable so run simply invokes the block.
 */
package com.zaltenix.fluid

internal class Function0Job(
    private val block: () -> Unit
) : Runnable {
    override fun run() {
        block.invoke()
    }
}
