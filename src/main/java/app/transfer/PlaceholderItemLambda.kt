package app.transfer

import androidx.compose.foundation.lazy.LazyItemScope
import app.ui.showLoadingPlaceholder

/**
 * This is lazy-list item content that shows the loading placeholder for an index, whatever the
 * index.
 */
object PlaceholderItemLambda : (Any?, Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        val item = p1 as LazyItemScope
        val _index = (p2 as Number).toInt()
        val composer = p3 as E0.o_2
        val changed = (p4 as Number).toInt()
        // It skips only when changed & 129 equals 128 and composer.D() is true. For example,
        // changed 128 with D() true calls composer.Q(), and changed 129 draws the placeholder.
        if (changed and 129 == 128 && composer.D()) {
            composer.Q()
        } else {
            showLoadingPlaceholder(0, composer)
        }
    }
}
