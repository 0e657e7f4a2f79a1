/*
 * Draws an ImageBitmap across the whole area of a DrawScope, using a source rectangle that starts
 * at the image origin and spans srcSize, stored as two ints packed in one Long. The constructor
 * checks that rectangle against the bitmap. Painter.draw passes alpha and color filter through
 * applyAlpha and applyColorFilter, which only store them. onDraw then reads them back for its
 * single drawImage call. Equality and hashing cover the image, source size and filter quality
 * only.
 */
package graphics.painter

import app.accounts.ui.PackedIntPair
import drawing.DrawScope
import geometry.SizeAccessors
import graphics.ColorFilter
import graphics.ImageBitmap
import hashing.HashUtils
import unit.IntSizeUtils
import unit.OffsetUtils

class BitmapPainter(
    val image: ImageBitmap,
    val srcSize: Long
) : Painter() {
    var imageColorFilter: ColorFilter? = null
    /**
     * Quality level 0 to 3, which toString names None, Low, Medium and High; any other value
     * prints Unknown.
     */
    var filterQuality: Int = 1
    val size: Long

    init {
        // the source offset is fixed at zero, so only the source size is checked against the image bounds
        val width = (srcSize shr 32).toInt()
        // Width sits in the high 32 bits and height in the low 32 bits, e.g. a 100 by 50 size
        // packs as (100 shl 32) or 50, and this mask recovers the 50.
        val height = (srcSize and 4294967295L).toInt()
        // Throws IllegalArgumentException when either dimension is negative or larger than the
        // bitmap; a zero width or height is accepted.
        require(
            width >= 0 &&
                    height >= 0 &&
                    width <= image.bitmap.width &&
                    height <= image.bitmap.height
        ) { "Failed requirement." }
        size = srcSize
    }

    var imageAlpha: Float = 1.0f

    override val intrinsicSize: Long
        get() = PackedIntPair.toSize(size)

    override fun applyAlpha(alpha: Float) {
        this.imageAlpha = alpha
    }

    override fun applyColorFilter(colorFilter: ColorFilter?) {
        this.imageColorFilter = colorFilter
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BitmapPainter) return false
        if (image != other.image) return false
        // Alpha and color filter are not compared, so two painters that differ only in those are
        // equal, which matches the fields hashCode uses.
        if (OffsetUtils.areEqual(0L, 0L) && IntSizeUtils.areEqual(srcSize, other.srcSize)) {
            return filterQuality == other.filterQuality
        }
        return false
    }

    override fun hashCode(): Int {
        val result = HashUtils.combine(HashUtils.combine(image.hashCode() * 31, 31, 0L), 31, srcSize)
        return filterQuality.hashCode() + result
    }

    override fun toString(): String =
        "BitmapPainter(image=" + image + ", srcOffset=" + OffsetUtils.describe(
            0L
        ) + ", srcSize=" + IntSizeUtils.describe(srcSize) + ", filterQuality=" + when (filterQuality) {
            0 -> "None"
            1 -> "Low"
            2 -> "Medium"
            3 -> "High"
            else -> "Unknown"
        } + ')'

    override fun onDraw(drawScope: DrawScope) {
        // The destination is the current scope size rounded to whole pixels, e.g. 99.6 by 40.4
        // becomes 100 by 40, so it follows the scope as it is at draw time rather than the
        // intrinsic size.
        val dstSize = PackedIntPair.pack(
            Math.round(
                SizeAccessors.width(
                    drawScope.getSize()
                )
            ), Math.round(
                SizeAccessors.height(
                    drawScope.getSize()
                )
            )
        )
        val alpha: Float = imageAlpha
        val colorFilter: ColorFilter? = imageColorFilter
        val quality: Int = filterQuality
        DrawScope.drawImage(drawScope, image, srcSize, dstSize, alpha, colorFilter, quality, 328)
    }
}
