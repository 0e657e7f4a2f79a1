/*
 * Holds an already computed value, so await simply returns it.
 */
package app.async

data class Value<out T>(override val value: T) : AsyncState<T> {
    override suspend fun await(): T = value
}
