/*
 * Runs updateMenuState for each gesture, with one GestureLambda built around the state beforehand.
 */
package app.contextmenu

import app.common.GestureLoop
import app.gestures.GestureLambda
import app.pointer.InputScope

internal suspend fun InputScope.collectMenuState(state: ContextMenuState) {
    val onPress = GestureLambda(state, 28)
    GestureLoop.forEachGesture(this) { updateMenuState(onPress) }
}
