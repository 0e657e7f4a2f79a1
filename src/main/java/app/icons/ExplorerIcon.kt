package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon beside "View on <explorer>". */
object ExplorerIcon {
    /**
     * It is AutoMirrored, so the arrow flips in right-to-left layouts.
     */
    fun vector(): ImageVector = Icons.AutoMirrored.Filled.OpenInNew
}
