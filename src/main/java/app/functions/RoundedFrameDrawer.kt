/*
 * Draws a viewfinder overlay on a DrawScope: a translucent black layer with a rounded-rectangle
 * hole, white corner brackets that trace the hole's corners, and a gold scan line. The instance is
 * itself a (DrawScope) -> Unit, so it can be passed as a draw lambda. It reads progressState on
 * every call to place the line.
 */
package app.functions

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import app.theme.AppColors

class RoundedFrameDrawer(
    val top: Float,
    val width: Float,
    val left: Float,
    val right: Float,
    val bottom: Float,
    val progressState: State<Float>,
) : (DrawScope) -> Unit {

    override fun invoke(scope: DrawScope) {
        val faint = Color.Black.copy(alpha = 0.6f)
        val r = 24f
        val cs = 28f

        // darken everything outside the rounded frame
        val cutout = Path().apply {
            addRoundRect(RoundRect(left, top, right, bottom, CornerRadius(r, r)))
        }
        val overlay = Path().apply {
            addRect(Rect(0f, 0f, scope.size.width, scope.size.height))
            // Subtracting the cutout from the full-canvas rectangle leaves only the area outside
            // the frame to darken.
            op(this, cutout, PathOperation.Difference)
        }
        scope.drawPath(overlay, faint)

        // corner brackets
        val path = Path().apply {
            // Each arc's box is twice r, giving a quarter circle of radius r. Each bracket arm
            // extends cs beyond its arc, ending 24 + 28 = 52 px from the corner.
            val radius = 2 * r
            moveTo(left, top + r + cs)
            lineTo(left, top + r)
            arcTo(Rect(left, top, left + radius, top + radius), 180f, 90f, false)
            lineTo(left + r + cs, top)
            moveTo(right - r - cs, top)
            lineTo(right - r, top)
            arcTo(Rect(right - radius, top, right, top + radius), 270f, 90f, false)
            lineTo(right, top + r + cs)
            moveTo(right, bottom - r - cs)
            lineTo(right, bottom - r)
            arcTo(Rect(right - radius, bottom - radius, right, bottom), 0f, 90f, false)
            lineTo(right - r - cs, bottom)
            moveTo(left + r + cs, bottom)
            lineTo(left + r, bottom)
            arcTo(Rect(left, bottom - radius, left + radius, bottom), 90f, 90f, false)
            lineTo(left, bottom - r - cs)
        }
        scope.drawPath(path, Color.White, style = Stroke(width = 5f, cap = StrokeCap.Round))

        // Travel is scaled by width, not by bottom - top: with width 300, progress 0.5 places the
        // line at top + 24 + 126.
        val lineY = top + r + progressState.value * (width - 48f)
        val grad = Brush.horizontalGradient(
            listOf(AppColors.Gold.copy(alpha = 0f), AppColors.Gold, AppColors.Gold.copy(alpha = 0f)),
            startX = left + 16f,
            endX = right - 16f,
        )

        // The bar is 2 px tall and inset 16 px per side, matching the gradient's startX and endX
        // so it fades out at both ends.
        scope.drawRect(brush = grad, topLeft = Offset(left + 16f, lineY), size = Size(width - 32f, 2f))
    }
}
