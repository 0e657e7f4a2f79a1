/*
 * A width and height pair; ORIGINAL uses OriginalDimension for both.
 */
package app.size

import app.ui.Dimension

data class Size(
    val width: Dimension,
    val height: Dimension
) {
    companion object {
        val ORIGINAL = Size(OriginalDimension, OriginalDimension)
    }
}
