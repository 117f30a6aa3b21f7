package com.soltavel.toys.jkml.i

/**
 * Receiver, tag and message are ignored, but callers still build the message strings.
 */
fun Any.log(tag: String, message: String) {
    // No-op: messages are not logged.
}

/**
 * The same logging for callers that pass the receiver as an argument.
 */
object AppLogger {
    fun log(owner: Any?, tag: String, message: String) {
        owner?.log(tag, message)
    }
}
