package app.ui.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.ui.graphics.vector.ImageVector

/** Icons the screens ask for by purpose. */
object ScreenIcons {
    /** The PIN setup screen's badge. */
    fun pinIcon(): ImageVector = Icons.Filled.Lock
}
