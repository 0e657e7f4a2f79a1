package app.ui.icons

import E0.s0_2
import X0.S_2
import X0.u_2
import d1.e_2
import d1.f_2

/**
 * App icons
 */
object AppIcons {

    /**
     * Checkmark in a circle icon, built once and cached.
     */
    val CheckCircle: f_2
        get() {
            // Lazy cache with no locking, so two threads racing on first access may each build the
            // icon; the last write wins and both results draw the same shape.
            if (_checkCircle != null) {
                return _checkCircle!!
            }
            // The 24x24 viewport matches the path coordinates below, which span 2..22 on both
            // axes.
            val builder = e_2("Filled.CheckCircle", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = S_2(u_2.b)
            val path = s0_2(2)
            path.i(12.0f, 2.0f)
            path.c(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
            path.k(4.48f, 10.0f, 10.0f, 10.0f)
            path.k(10.0f, -4.48f, 10.0f, -10.0f)
            path.j(17.52f, 2.0f, 12.0f, 2.0f)
            path.b()
            // Second subpath draws the tick inside the circle, from the corner at (10,17) up to
            // (19,8).
            path.i(10.0f, 17.0f)
            path.h(-5.0f, -5.0f)
            path.h(1.41f, -1.41f)
            path.g(10.0f, 14.17f)
            path.h(7.59f, -7.59f)
            path.g(19.0f, 8.0f)
            path.h(-9.0f, 9.0f)
            path.b()
            e_2.a(builder, path.a, fill)
            _checkCircle = builder.b()
            return _checkCircle!!
        }

    private var _checkCircle: f_2? = null
}
