/*
 * Holds two paired float tables and converts between them in either direction through
 * Interpolation.interpolate. The sp table is the input side for sp to dp, and the dp table is the
 * input side for dp to sp. Equality, hashing and toString all use array contents, so two
 * converters built from separate but equal arrays compare equal and hash alike.
 */
package app.fontscale

import app.math.Interpolation

/**
 * Converts font sizes between sp and dp by interpolating between paired lookup values.
 */
public class FontScaleConverter(
    @JvmField val fromSpValues: FloatArray, @JvmField val toDpValues: FloatArray
) : ScaleConverter {

    init {
        // Tables of sizes 3 and 4, or two empty tables, throw IllegalArgumentException at
        // construction.
        require(!(fromSpValues.size != toDpValues.size || fromSpValues.isEmpty())) { "Array lengths must match and be nonzero" }
    }

    override fun convertSpToDp(sp:Float): Float {
        return Interpolation.interpolate(sp, fromSpValues, toDpValues)
    }

    override fun convertDpToSp(dp:Float): Float {
        // Swaps the tables' roles relative to convertSpToDp, using the same pairs of points.
        return Interpolation.interpolate(dp, toDpValues, fromSpValues)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontScaleConverter) return false

        if (!fromSpValues.contentEquals(other.fromSpValues)) return false
        if (!toDpValues.contentEquals(other.toDpValues)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fromSpValues.contentHashCode()
        // Combines both content hashes, which matches equals comparing both arrays by content.
        result = 31  * result + toDpValues.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
                "fromSpValues=" + fromSpValues.contentToString() +
                ", toDpValues=" + toDpValues.contentToString() +
                '}'
    }
}
