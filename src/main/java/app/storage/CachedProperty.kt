/*
 * Delegated property over a read and a write function: the first get loads and caches the value,
 * set writes through first, and both lock on the delegate.
 */
package app.storage

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

// Helper for by delegated storage properties.
class CachedProperty<T>(
    private val readValue: () -> T,
    private val writeValue: (T) -> Unit
) : ReadWriteProperty<Any, T> {

    private var cachedValue: T? = null

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        synchronized(this) {
            // A null read is never cached, so readValue runs again on each get until it returns
            // non-null.
            if (cachedValue == null) cachedValue = readValue()
            return cachedValue as T
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        synchronized(this) {
            writeValue(value)
            cachedValue = value
        }
    }
}
