/*
 * Holds a semaphore that caps concurrent requests, sized by permits, together with a listener.
 */
package app.cache

import coil.decode.ExifOrientationPolicy as TokenInfo
import kotlinx.coroutines.sync.Semaphore

class RequestGate(permits: Int, val listener: TokenInfo) {
    val semaphore = Semaphore(permits)

    /**
     * Any two gates are equal whatever their permits or listener, and hashCode uses the class hash
     * to match.
     */
    override fun equals(other: Any?): Boolean = other is RequestGate

    override fun hashCode(): Int = RequestGate::class.java.hashCode()
}
