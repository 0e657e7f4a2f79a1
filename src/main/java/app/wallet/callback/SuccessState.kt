package app.wallet.callback

import graphics.painter.Painter
import results.SuccessResult

/**
 * A [ImageState] that returns when the image request succeeds. Contains the [Painter]
 * and the request's [SuccessResult].
 */
data class SuccessState(
    override val painter: Painter,
    val result: SuccessResult,
) : ImageState() {
    /**
     * Labels the state "Success" rather than using the class name.
     */
    override fun toString(): String = "Success(painter=$painter, result=$result)"
}
