/*
 * Image state for a failed request, holding an optional painter and the error result.
 */
package app.wallet.callback

import graphics.painter.Painter
import results.ErrorResult

data class ErrorState(
    override val painter: Painter?,
    val result: ErrorResult,
) : ImageState() {
    override fun toString(): String = "Error(painter=$painter, result=$result)"
}
