/*
 * Returns the content of one keypad key, showing its digit as light, primary-coloured text inside
 * the key's box.
 */
package app.functions

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.ui.wrappers.AppColors

internal fun PinKeyLabel(digit: Int): @Composable BoxScope.() -> Unit = {
    Text(
        digit.toString(),
        color = AppColors.primary,
        fontWeight = FontWeight.Light,
        style = MaterialTheme.typography.headlineMedium,
    )
}
