/*
 * Base for chained ad handlers: each keeps a listener and an optional next handler, and dispatch
 * hands loading to the next one, or reports dismissal when none follows.
 */
package com.soltavel.toys.jkml.ads

abstract class AbstractAdHandler : AdHandler {

    private var next: AbstractAdHandler? = null
    private var listener: AdListener? = null

    fun setNext(handler: AbstractAdHandler?) {
        next = handler
    }

    fun getListener(): AdListener? {
        return listener
    }

    fun setListener(listener: AdListener?) {
        this.listener = listener
    }

    fun dispatch() {
        val handler = next
        if (handler == null) {
            listener?.onDismissed()
            return
        }
        handler.load(listener)
    }

}
