package app.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.ui.graphics.vector.ImageVector

/** The lock screen's badge. */
fun lockScreenIcon(): ImageVector = Icons.Filled.Lock
