/*
 * Defines app icons as vector images that are built from path commands on first access and kept in
 * a private field, so later reads return the same instance.
 */
package app.ui.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * App icons
 */
object AppIcons {

    /**
     * Checkmark in a circle icon, built once and cached.
     */
    val CheckCircle: ImageVector
        get() {
            // Once the field is set, reads return the cached image without rebuilding the path.
            if (_checkCircle != null) {
                return _checkCircle!!
            }
            val builder = ImageVector.Builder("Filled.CheckCircle", 24.0.dp, 24.0.dp, 24.0f, 24.0f)
            val fill = SolidColor(Color.Black)
            val path = PathBuilder()
            // The outer circle has radius 10 around (12,12): it goes from (12,2) to (2,12), then
            // relative steps reach (12,22) and (22,12) before closing back at (12,2).
            path.moveTo(12.0f, 2.0f)
            path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
            path.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
            path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
            path.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
            path.close()
            // The check mark is traced as a closed outline: (10,17) to (5,12), then (6.41,10.59),
            // (10,14.17), (17.59,6.58), (19,8), and back to (10,17).
            path.moveTo(10.0f, 17.0f)
            path.lineToRelative(-5.0f, -5.0f)
            path.lineToRelative(1.41f, -1.41f)
            path.lineTo(10.0f, 14.17f)
            path.lineToRelative(7.59f, -7.59f)
            path.lineTo(19.0f, 8.0f)
            path.lineToRelative(-9.0f, 9.0f)
            path.close()
            builder.addPath(path.nodes, fill = fill)
            _checkCircle = builder.build()
            return _checkCircle!!
        }

    private var _checkCircle: ImageVector? = null
}
