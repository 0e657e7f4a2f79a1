/*
 * Turns a Drawable into a Bitmap sized for a Coil request. toBitmap first tries to return a
 * BitmapDrawable's own bitmap. It does so when the bitmap's config matches and either inexact
 * sizes are allowed or the scale multiplier is exactly 1. Otherwise it mutates the drawable and
 * hands it to draw, which allocates a new bitmap at the scaled size and renders into it. Both
 * paths replace a null or HARDWARE config with ARGB_8888, because a software Canvas cannot draw
 * into a hardware bitmap. toPx turns an undefined target dimension into an extreme value so that
 * the other dimension sets the scale.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.component1
import androidx.core.graphics.component2
import androidx.core.graphics.component3
import androidx.core.graphics.component4
import androidx.core.graphics.createBitmap
import coil.decode.DecodeUtils
import coil.size.Dimension
import coil.size.pxOrElse
import coil.size.Scale
import coil.size.Size
import kotlin.math.roundToInt

internal fun Drawable.toBitmap(
    config: Bitmap.Config?,
    size: Size,
    scale: Scale,
    allowInexactSize: Boolean,
): Bitmap {
    if (this is BitmapDrawable) {
        val safeConfig = config?.takeIf { it != Bitmap.Config.HARDWARE } ?: Bitmap.Config.ARGB_8888
        if (bitmap.config == safeConfig) {
            if (allowInexactSize) {
                return bitmap
            }
            // With Size.ORIGINAL the target equals the bitmap's own size, so the multiplier is 1
            // and the bitmap is reused.
            val multiplier = DecodeUtils.computeSizeMultiplier(
                bitmap.width,
                bitmap.height,
                if (size == Size.ORIGINAL) bitmap.width else size.width.toPx(scale),
                if (size == Size.ORIGINAL) bitmap.height else size.height.toPx(scale),
                scale
            )
            if (multiplier == 1.0) {
                return bitmap
            }
        }
    }
    // Calling mutate gives the drawable its own state before it is re-bounded and drawn.
    val mutableDrawable = mutate()
    val bitmapDrawable = mutableDrawable as? BitmapDrawable
    // For a BitmapDrawable this uses the bitmap's pixel size rather than its density-scaled
    // intrinsic size.
    return mutableDrawable.draw(
        bitmapDrawable?.bitmap?.width ?: mutableDrawable.intrinsicWidth,
        bitmapDrawable?.bitmap?.height ?: mutableDrawable.intrinsicHeight,
        config,
        size,
        scale,
    )
}

private fun Drawable.draw(
    intrinsicWidth: Int,
    intrinsicHeight: Int,
    config: Bitmap.Config?,
    size: Size,
    scale: Scale,
): Bitmap {
    val safeConfig = config?.takeIf { it != Bitmap.Config.HARDWARE } ?: Bitmap.Config.ARGB_8888
    // A drawable with no intrinsic size reports zero or less, and in that case it is rendered from
    // a 512-pixel base instead.
    val safeIntrinsicWidth = intrinsicWidth.takeIf { it > 0 } ?: 512
    val safeIntrinsicHeight = intrinsicHeight.takeIf { it > 0 } ?: 512
    val multiplier = DecodeUtils.computeSizeMultiplier(
        safeIntrinsicWidth,
        safeIntrinsicHeight,
        if (size == Size.ORIGINAL) safeIntrinsicWidth else size.width.toPx(scale),
        if (size == Size.ORIGINAL) safeIntrinsicHeight else size.height.toPx(scale),
        scale
    )
    // Example: a 100 by 50 drawable with a multiplier of 2.0 gives a bitmap of 200 by 100.
    val width = (safeIntrinsicWidth * multiplier).roundToInt()
    val height = (safeIntrinsicHeight * multiplier).roundToInt()
    val bitmap = createBitmap(width, height, safeConfig)
    // The drawable's bounds are saved and restored around the draw, so the caller's layout bounds
    // stay as they were.
    val (oldLeft, oldTop, oldRight, oldBottom) = bounds
    setBounds(0, 0, width, height)
    draw(Canvas(bitmap))
    setBounds(oldLeft, oldTop, oldRight, oldBottom)
    return bitmap
}

/**
 * An undefined dimension becomes Int.MIN_VALUE under FILL or Int.MAX_VALUE under FIT. Its ratio
 * then loses the max or min inside computeSizeMultiplier, so the defined side decides the scale.
 */
private fun Dimension.toPx(scale: Scale): Int = pxOrElse {
    when (scale) {
        Scale.FILL -> Int.MIN_VALUE
        Scale.FIT -> Int.MAX_VALUE
    }
}
