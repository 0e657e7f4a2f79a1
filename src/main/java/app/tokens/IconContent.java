/*
 * Captures a text, a float and change flags, and on invoke calls initialAvatar with them and the
 * given composer, ignoring the int passed in.
 */
package app.tokens;

import androidx.compose.runtime.ComposeUtils;
import androidx.compose.runtime.Composer;

import app.ui.TokenUiComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconContent implements Function2 {
    public final String text;
    public final float weight;
    public final int changed;

    public IconContent(String text, float weight, int changed) {
        this.text = text;
        this.weight = weight;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        ((Number) flagsObj).intValue();
        // Bit 0 of the captured flags is set before updateChangedFlags, so 0 becomes 1 and 3 stays
        // 3.
        int flags = ComposeUtils.updateChangedFlags(changed | 1);
        TokenUiComponents.initialAvatar(text, weight, composer, flags);
        return Unit.INSTANCE;
    }
}
