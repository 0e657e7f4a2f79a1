/*
 * Builds a 24 dp close icon as a vector image on first access, then keeps returning that same
 * instance through a private file-level cache.
 */
package com.fasterxml.jackson.databind.deser.std

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val closeIcon: ImageVector
    get() {
        // Once the cache is set, every later read returns the stored icon without rebuilding the
        // path.
        if (closeIconCache != null) return closeIconCache!!
        val icon = ImageVector.Builder(
            name = "Filled.Close",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f
        ).apply {
            // The twelve points trace one closed outline of two crossing diagonal bars, filled
            // black, inside the 24 by 24 viewport.
            path(fill = SolidColor(Color.Black)) {
                moveTo(19.0f, 6.41f)
                lineTo(17.59f, 5.0f)
                lineTo(12.0f, 10.59f)
                lineTo(6.41f, 5.0f)
                lineTo(5.0f, 6.41f)
                lineTo(10.59f, 12.0f)
                lineTo(5.0f, 17.59f)
                lineTo(6.41f, 19.0f)
                lineTo(12.0f, 13.41f)
                lineTo(17.59f, 19.0f)
                lineTo(19.0f, 17.59f)
                lineTo(13.41f, 12.0f)
                close()
            }
        }.build()
        closeIconCache = icon
        return icon
    }

private var closeIconCache: ImageVector? = null
