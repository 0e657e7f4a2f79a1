/*
 * Reports changes of the value read under LocalIntrinsicKey to a callback, remembering the last
 * value between observations.
 */
package app.layout

import androidx.compose.foundation.layout.WindowInsets

import app.ui.modifier.LocalObserver
import app.ui.modifier.ModifierScope

class ValueObserver(
    val onChange: (WindowInsets?) -> Unit
) : LocalObserver {

    private var lastValue: WindowInsets? = null

    override fun onObserve(scope: ModifierScope) {
        val value = scope.read(
            LocalIntrinsicKey
        )
        // Values are compared with equals, so onChange fires only on a change; since lastValue
        // starts null, a first read of null does not fire.
        if (value != lastValue) {
            lastValue = value
            onChange(value)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ValueObserver) return false
        return other.onChange === this.onChange
    }

    override fun hashCode(): Int {
        return onChange.hashCode()
    }
}
