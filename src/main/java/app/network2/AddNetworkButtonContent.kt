/*
 * Draws the inside of a row-based add-network button: an 18dp plus icon with no content
 * description, an 8dp gap, then the "Add Network" label.
 */
package app.network2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add

@Composable
fun RowScope.AddNetworkButtonContent() {
    Icon(
        imageVector = Icons.Filled.Add,
        contentDescription = null,
        modifier = Modifier.size(18.dp)
    )
    // The fixed gap keeps the label from touching the icon.
    Spacer(modifier = Modifier.width(8.dp))
    Text(text = "Add Network")
}
