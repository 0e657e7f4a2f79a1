/*
 * Converts between the app's ColorSpaceSpec values and Android ColorSpace objects in both
 * directions. Each named spec maps to ColorSpace.get with the matching Named constant. A
 * RangedValue spec becomes a ColorSpace.Rgb, built either from parametric transfer parameters or
 * from separate OETF and EOTF functions. The reverse direction matches a space's id against the
 * Named ordinals, rebuilds other RGB spaces as a RangedValue with an xy white point, and falls
 * back to sRGB for anything else.
 */
package app.colorspace

import android.graphics.ColorSpace
import app.slider.ColorSpaceSpec
import app.slider.NamedColorSpaces
import app.slider.RangedValue
import app.slider.TransferParamsSpec
import app.slider.WhitePointSpec

fun ColorSpaceSpec.toColorSpace(): ColorSpace {
    return when (this) {
        NamedColorSpaces.Srgb -> ColorSpace.get(ColorSpace.Named.SRGB)
        NamedColorSpaces.Aces -> ColorSpace.get(ColorSpace.Named.ACES)
        NamedColorSpaces.Acescg -> ColorSpace.get(ColorSpace.Named.ACESCG)
        NamedColorSpaces.AdobeRgb -> ColorSpace.get(ColorSpace.Named.ADOBE_RGB)
        NamedColorSpaces.Bt2020 -> ColorSpace.get(ColorSpace.Named.BT2020)
        NamedColorSpaces.Bt709 -> ColorSpace.get(ColorSpace.Named.BT709)
        NamedColorSpaces.CieLab -> ColorSpace.get(ColorSpace.Named.CIE_LAB)
        NamedColorSpaces.CieXyz -> ColorSpace.get(ColorSpace.Named.CIE_XYZ)
        NamedColorSpaces.DciP3 -> ColorSpace.get(ColorSpace.Named.DCI_P3)
        NamedColorSpaces.DisplayP3 -> ColorSpace.get(ColorSpace.Named.DISPLAY_P3)
        NamedColorSpaces.ExtendedSrgb -> ColorSpace.get(ColorSpace.Named.EXTENDED_SRGB)
        NamedColorSpaces.LinearExtendedSrgb -> ColorSpace.get(ColorSpace.Named.LINEAR_EXTENDED_SRGB)
        NamedColorSpaces.LinearSrgb -> ColorSpace.get(ColorSpace.Named.LINEAR_SRGB)
        NamedColorSpaces.Ntsc1953 -> ColorSpace.get(ColorSpace.Named.NTSC_1953)
        NamedColorSpaces.ProPhotoRgb -> ColorSpace.get(ColorSpace.Named.PRO_PHOTO_RGB)
        NamedColorSpaces.SmpteC -> ColorSpace.get(ColorSpace.Named.SMPTE_C)
        is RangedValue -> {
            // When the spec carries transfer parameters, they are copied into Android's parametric
            // form. A null value leaves tfParams null and selects the function-based constructor
            // below.
            val tfParams = transferParameters?.let { ColorSpace.Rgb.TransferParameters(it.a, it.b, it.c, it.d, it.e, it.f, it.gamma) }
            val wp = whitePoint.toArray()
            if (tfParams != null) {
                ColorSpace.Rgb(this.name, primaries, wp, tfParams)
            } else {
                // Without parameters, SetPasswordStep wraps the OETF with selector 0 and the EOTF
                // with selector 1, and minValue and maxValue bound the component range.
                ColorSpace.Rgb(this.name, primaries, wp, SetPasswordStep(0, oetfFunction), SetPasswordStep(1, eotfFunction), minValue, maxValue)
            }
        }
        else -> ColorSpace.get(ColorSpace.Named.SRGB)
    }
}

/**
 * A space maps to a named spec only when its id equals one of the listed Named ordinals. Any other
 * space is rebuilt only if it is RGB.
 */
fun ColorSpace.toColorSpaceSpec(): ColorSpaceSpec {
    return when (id) {
        ColorSpace.Named.SRGB.ordinal -> NamedColorSpaces.Srgb
        ColorSpace.Named.ACES.ordinal -> NamedColorSpaces.Aces
        ColorSpace.Named.ACESCG.ordinal -> NamedColorSpaces.Acescg
        ColorSpace.Named.ADOBE_RGB.ordinal -> NamedColorSpaces.AdobeRgb
        ColorSpace.Named.BT2020.ordinal -> NamedColorSpaces.Bt2020
        ColorSpace.Named.BT709.ordinal -> NamedColorSpaces.Bt709
        ColorSpace.Named.CIE_LAB.ordinal -> NamedColorSpaces.CieLab
        ColorSpace.Named.CIE_XYZ.ordinal -> NamedColorSpaces.CieXyz
        ColorSpace.Named.DCI_P3.ordinal -> NamedColorSpaces.DciP3
        ColorSpace.Named.DISPLAY_P3.ordinal -> NamedColorSpaces.DisplayP3
        ColorSpace.Named.EXTENDED_SRGB.ordinal -> NamedColorSpaces.ExtendedSrgb
        ColorSpace.Named.LINEAR_EXTENDED_SRGB.ordinal -> NamedColorSpaces.LinearExtendedSrgb
        ColorSpace.Named.LINEAR_SRGB.ordinal -> NamedColorSpaces.LinearSrgb
        ColorSpace.Named.NTSC_1953.ordinal -> NamedColorSpaces.Ntsc1953
        ColorSpace.Named.PRO_PHOTO_RGB.ordinal -> NamedColorSpaces.ProPhotoRgb
        ColorSpace.Named.SMPTE_C.ordinal -> NamedColorSpaces.SmpteC
        else -> {
            if (this is ColorSpace.Rgb) {
                val rgb = this
                val tp = rgb.transferParameters
                
                // A three-component white point is treated as XYZ and divided by its sum to get
                // chromaticity. For example, (0.9505, 1.0, 1.089) sums to 3.0395 and gives x ≈
                // 0.3127, y ≈ 0.3290. A white point of any other size uses its first two entries
                // as x and y.
                val whitePointXy = if (rgb.whitePoint.size == 3) {
                    val sum = rgb.whitePoint[0] + rgb.whitePoint[1] + rgb.whitePoint[2]
                    WhitePointSpec(rgb.whitePoint[0] / sum, rgb.whitePoint[1] / sum)
                } else {
                    WhitePointSpec(rgb.whitePoint[0], rgb.whitePoint[1])
                }

                // The rebuilt spec wraps the OETF and EOTF through ObserveLambda selectors 0 and
                // 1. It takes the range of component 0 only and keeps transfer parameters only
                // when the space has them.
                return RangedValue(
                    rgb.name,
                    rgb.primaries,
                    whitePointXy,
                    rgb.transform,
                    ObserveLambda(rgb, 0),
                    ObserveLambda(rgb, 1),
                    getMinValue(0),
                    getMaxValue(0),
                    tp?.let { TransferParamsSpec(it.g, it.a, it.b, it.c, it.d, it.e, it.f) },
                    rgb.id
                )
            }
            // A non-RGB space with no named match falls back to sRGB.
            NamedColorSpaces.Srgb
        }
    }
}
