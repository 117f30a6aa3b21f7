/*
 * Wraps a no-argument Kotlin function as a Runnable, calling it on every run.
 */
package com.zaltenix.fluid

internal class Function0Executor(private val func0: () -> Unit) : Runnable {
  override fun run() {
    func0()
  }
}
