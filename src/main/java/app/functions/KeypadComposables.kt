/*
 * Draws a six-dot PIN progress row and a four-row numeric keypad for PIN entry. pinDots fills the
 * first count dots in gold and shakes the row sideways whenever isError turns true. keypad walks
 * keyRows: it sends digits to onDigit, sends the -2 cell to onDelete and puts the optional extra
 * content in the -1 cell, building each real key through keyButton's circular clickable surface.
 */
package app.functions

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import app.theme.AppColors

// PIN entry dots and the numeric keypad.
object KeypadComposables {
    /**
     * The -1 and -2 values here are matched in keypad's when, so changing one means changing the
     * other.
     */
    val keyRows = listOf(
        listOf(1, 2, 3), listOf(4, 5, 6), listOf(7, 8, 9),
        listOf(-1, 0, -2),   // -1 = extra slot, -2 = delete
    )

    @Composable
    fun pinDots(count: Int, isError: Boolean, modifier: Modifier = Modifier) {
        // Remembered so the offset survives recomposition while the shake plays.
        val shake = remember { Animatable(0f) }
        // Restarts whenever isError changes. When it is true, the offsets play in sequence at 50
        // ms each and end at 0; when it is false, the row snaps back at once.
        LaunchedEffect(isError) {
            if (isError) {
                for (x in listOf(-18f, 18f, -12f, 12f, -4f, 0f)) shake.animateTo(x, tween(50))
            } else shake.snapTo(0f)
        }
        Row(
            modifier = modifier.graphicsLayer { translationX = shake.value },
            horizontalArrangement = Arrangement.spacedBy(20.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // There are always six dots. A count of 3 fills indices 0 to 2, and any count of 6 or
            // more fills every dot.
            repeat(6) { i ->
                val filled = i < count
                val fill = if (filled) AppColors.Gold else Color.Transparent
                val border = if (filled) AppColors.Gold else AppColors.GoldSoft.copy(alpha = 0.5f)
                Box(
                    modifier = Modifier
                        .size(16.dp)
                        .clip(CircleShape)
                        .background(fill)
                        .border(1.5.dp, border, CircleShape),
                )
            }
        }
    }

    @Composable
    fun keyButton(onClick: () -> Unit, content: @Composable BoxScope.() -> Unit) {
        Box(
            modifier = Modifier
                .size(76.dp)
                .clip(CircleShape)
                .background(AppColors.Surface.copy(alpha = 0.6f))
                .border(1.dp, Color.White.copy(alpha = 0.08f), CircleShape)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }

    // Numeric keypad: digits, delete and an optional extra slot in the bottom-left cell.
    @Composable
    fun keypad(
        onDigit: (Int) -> Unit,
        onDelete: () -> Unit,
        extra: (@Composable () -> Unit)? = null,
        modifier: Modifier = Modifier,
    ) {
        Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            keyRows.forEach { row ->
                Row(horizontalArrangement = Arrangement.spacedBy(20.dp), verticalAlignment = Alignment.CenterVertically) {
                    // -2 becomes the delete key, and any other value becomes a digit key that
                    // passes k to onDigit. -1 becomes a plain 76 dp box, the same size as a key,
                    // so the bottom row stays aligned even when extra is null.
                    row.forEach { k ->
                        when (k) {
                            -2 -> keyButton(onDelete, PinKeyLabel(-2))
                            -1 -> Box(modifier = Modifier.size(76.dp)) { extra?.invoke() }
                            else -> keyButton({ onDigit(k) }, PinKeyLabel(k))
                        }
                    }
                }
            }
        }
    }

}
