package com.zaltenix.fluid

object DeferredTaskRegistry {
    private val tasks = linkedMapOf<String, Runnable>()

    fun register(key: String, task: Runnable) {
        // Re-registering a key replaces its task but keeps the key's original run position.
        tasks[key] = task
    }

    // Runs every registered task in insertion order, then forgets them.
    fun runAll() {
        if (tasks.isEmpty()) return
        tasks.values.forEach { it.run() }
        tasks.clear()
    }

    fun clear() {
        tasks.clear()
    }
}
