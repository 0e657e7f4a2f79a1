package app.tokens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.TokenSectionHeader
import app.ui.UppercaseLabel
import app.ui.loadingTokenList
import app.ui.wrappers.LocalTypography
import app.ui.wrappers.Text
import theme.AppColors
import fonts.FontFamilies

// Composable slot contents for the token screen's buttons and list items.
object TokenScreenSlots {
    @Composable
    fun importButton() {
        // Uses the accent colour and emphasized weight, while Cancel uses secondary text.
        Text(
            text = "Import",
            color = AppColors.accent,
            fontWeight = FontFamilies.emphasized,
        )
    }

    @Composable
    fun cancelButton() {
        Text(
            text = "Cancel",
            color = AppColors.secondaryText,
        )
    }

    // Header item of the "Native" section.
    @Composable
    fun nativeSection() {
        // Uses the uppercase label, unlike the Coins and Tokens headers.
        UppercaseLabel("Native")
    }

    /**
     * This header slot shows the loading list rather than a title.
     */
    @Composable
    fun sectionHeader() {
        loadingTokenList()
    }

    // Header item of the "Coins" section.
    @Composable
    fun coinsSection() {
        TokenSectionHeader("Coins")
    }

    // Header item of the "Tokens" section.
    @Composable
    fun tokensSection() {
        TokenSectionHeader("Tokens")
    }

    // Text shown when the token list is empty.
    @Composable
    fun emptyState() {
        // Full width with 48dp vertical padding centres the message.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 48.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = "No assets yet",
                color = AppColors.mutedText,
                style = LocalTypography.current.k
            )
        }
    }
}
