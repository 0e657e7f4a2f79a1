package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

/** A placeholder block shown where a value is still loading. */
@Composable
fun ShimmerBox(width: Dp, height: Dp, shape: Shape = RoundedCornerShape(4.dp), modifier: Modifier = Modifier) {
    androidx.compose.foundation.layout.Box(modifier.size(width, height).clip(shape).background(AppColors.ChipBackground))
}

/** The same placeholder under the name the home rows use. */
@Composable
fun SkeletonBox(width: Dp, height: Dp, shape: Shape = RoundedCornerShape(4.dp), modifier: Modifier = Modifier) =
    ShimmerBox(width, height, shape, modifier)
