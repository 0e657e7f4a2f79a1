/*
 * Lazily builds a left-pointing arrow icon as a 24dp vector and keeps it in a file-level variable,
 * so later reads of arrowBackIcon return the same ImageVector; the JvmName annotations fix the
 * names Java callers see.
 */
@file:JvmName("ArrowBackIconKt")

package app.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

private var cache: ImageVector? = null

@get:JvmName("getArrowBack")
val arrowBackIcon: ImageVector
    get() {
        val vector = cache
        if (vector != null) {
            return vector
        }
        // autoMirror lets Compose flip the arrow in right-to-left layouts, and the 24-unit
        // viewport maps one unit to one dp.
        val builder = ImageVector.Builder(
            name = "AutoMirrored.Filled.ArrowBack",
            defaultWidth = 24.0f.dp,
            defaultHeight = 24.0f.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = true
        )
        // The outline starts at the shaft's right end (20,11), runs to the tip at (4,12) and back
        // along the lower edge, filled solid black.
        builder.path(fill = SolidColor(Color.Black)) {
            moveTo(20.0f, 11.0f)
            horizontalLineTo(7.83f)
            lineToRelative(5.59f, -5.59f)
            lineTo(12.0f, 4.0f)
            lineToRelative(-8.0f, 8.0f)
            lineToRelative(8.0f, 8.0f)
            lineToRelative(1.41f, -1.41f)
            lineTo(7.83f, 13.0f)
            horizontalLineTo(20.0f)
            verticalLineToRelative(-2.0f)
            close()
        }
        val imageVector = builder.build()
        cache = imageVector
        return imageVector
    }
