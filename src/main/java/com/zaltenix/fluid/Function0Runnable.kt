/*
 * Lets a no-argument Kotlin function serve as a Runnable by invoking it in run.
 */
package com.zaltenix.fluid

internal class Function0Runnable(
  private val runnable: () -> Unit
) : Runnable {

  public override fun run() {
    runnable.invoke()
  }
}
