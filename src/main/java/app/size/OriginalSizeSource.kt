/*
 * A stateless resolver that answers every request with Size.ORIGINAL, so all instances compare
 * equal and share one hash.
 */
package app.size

import app.image.SizeRequest

/** Always resolves to [Size.ORIGINAL]. */
class OriginalSizeSource : SizeResolver {
    override fun equals(other: Any?): Boolean = this === other || other is OriginalSizeSource

    override fun hashCode(): Int = Size.ORIGINAL.hashCode()

    override fun resolve(request: SizeRequest): Size = Size.ORIGINAL
}
