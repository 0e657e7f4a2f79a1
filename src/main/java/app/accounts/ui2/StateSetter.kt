/*
 * Wraps writes to a MutableState in function objects that can be passed wherever a plain callback
 * is expected.
 */
package app.accounts.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize

/**
 * Each invocation assigns its argument to state.value.
 */
fun <T> stateSetter(state: MutableState<T>) = object : (T) -> Unit {
  override fun invoke(value: T) {
    state.value = value
  }
}

/** Stores the measured size of a layout in [state]. */
fun sizeSetter(state: MutableState<IntSize>) = object : (LayoutCoordinates) -> Unit {
  override fun invoke(value: LayoutCoordinates) {
    state.value = value.size
  }
}
