/*
 * Runs the given no-argument block whenever this Runnable's run method is called.
 */
package com.zaltenix.fluid

internal class Function0Task(private val block: () -> Unit) : Runnable {
  override fun run() {
    block.invoke()
  }
}
