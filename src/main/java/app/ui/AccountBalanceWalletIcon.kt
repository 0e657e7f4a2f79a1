/*
 * Builds a filled wallet icon as a vector image and caches it. The getter draws the paths only on
 * its first read, stores the result in a file-private nullable field and returns that same
 * instance on later reads. The drawing has three subpaths in a 24-by-24 viewport: an outer rounded
 * body, a rectangle, and a small circle.
 */
package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val Icons.Filled.AccountBalanceWallet: ImageVector
    get() {
        // Once the icon has been built, this returns the cached instance instead of building it
        // again.
        if (accountBalanceWalletIcon != null) {
            return accountBalanceWalletIcon!!
        }
        // The default size of 24dp equals the 24-unit viewport, so one path unit draws as one dp.
        accountBalanceWalletIcon = ImageVector.Builder(
            name = "Filled.AccountBalanceWallet",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = false
        ).apply {
            path(
                fill = SolidColor(Color.Black)
            ) {
                // This outer outline starts at (21,18), runs round the rounded corners of a 3..21
                // by 3..21 body and returns through a notch from x=12 to x=21 between y=8 and
                // y=16.
                moveTo(21.0f, 18.0f)
                verticalLineToRelative(1.0f)
                curveToRelative(0.0f, 1.1f, -0.9f, 2.0f, -2.0f, 2.0f)
                lineTo(5.0f, 21.0f)
                curveToRelative(-1.11f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
                lineTo(3.0f, 5.0f)
                curveToRelative(0.0f, -1.1f, 0.89f, -2.0f, 2.0f, -2.0f)
                horizontalLineToRelative(14.0f)
                curveToRelative(1.1f, 0.0f, 2.0f, 0.9f, 2.0f, 2.0f)
                verticalLineToRelative(1.0f)
                horizontalLineToRelative(-9.0f)
                curveToRelative(-1.11f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f)
                verticalLineToRelative(8.0f)
                curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f)
                horizontalLineToRelative(9.0f)
                close()
                // This subpath is a 10-by-8 rectangle with corners (12,8) and (22,16).
                moveTo(12.0f, 16.0f)
                horizontalLineToRelative(10.0f)
                lineTo(22.0f, 8.0f)
                lineTo(12.0f, 8.0f)
                verticalLineToRelative(8.0f)
                close()
                // This subpath is a circle of radius 1.5 centred at (16,12). It starts at
                // (16,13.5) and passes through (14.5,12), (16,10.5) and (17.5,12) with one curve
                // per quarter.
                moveTo(16.0f, 13.5f)
                curveToRelative(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f)
                reflectiveCurveToRelative(0.67f, -1.5f, 1.5f, -1.5f)
                reflectiveCurveToRelative(1.5f, 0.67f, 1.5f, 1.5f)
                reflectiveCurveToRelative(-0.67f, 1.5f, -1.5f, 1.5f)
                close()
            }
        }.build()

        return accountBalanceWalletIcon!!
    }

/**
 * This field stays null until the getter first runs, and then holds the single built icon.
 */
private var accountBalanceWalletIcon: ImageVector? = null
