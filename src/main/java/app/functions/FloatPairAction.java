/*
 * Function2 that renders Slider from two floats, a SliderPalette and a modifier captured at
 * construction.
 */
package app.functions;

import composition.UiComposer;
import composition.ComposeUtils;
import layout.Modifier2;
import graphics.SliderPalette;

import app.ui.SliderComposables;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatPairAction implements Function2 {

    public final float first;

    public final float second;

    public final SliderPalette palette;

    public final Modifier2 modifier;

    /**
     * Taken from the constructor's last argument and passed unchanged as Slider's final argument.
     */
    public final int defaults;

    public FloatPairAction(float f, float f2, SliderPalette palette, Modifier2 modifier2, int i, int i2) {
        this.first = f;
        this.second = f2;
        this.palette = palette;
        this.modifier = modifier2;
        this.defaults = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UiComposer composer = (UiComposer) obj;
        ((Number) obj2).intValue();
        // The flag value is the constant 55, whatever values were captured.
        SliderComposables.Slider(this.first, this.second, this.palette, this.modifier, composer, ComposeUtils.updateChangedFlags(55), this.defaults);
        return Unit.INSTANCE;
    }
}
