/*
 * Captures a text, a size, change flags and a count, and on invoke calls uppercaseLabel with them
 * and the given composer.
 */
package app.tokens;

import androidx.compose.runtime.ComposeUtils;
import androidx.compose.runtime.Composer;

import app.ui.TokenUiComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SizedTextContent implements Function2 {
    public final String text;
    public final float size;
    public final int changed;
    public final int count;

    public SizedTextContent(String text, float size, int changed, int count) {
        this.text = text;
        this.size = size;
        this.changed = changed;
        this.count = count;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        ((Number) flagsObj).intValue();
        int flags = ComposeUtils.updateChangedFlags(changed | 1);
        // The count goes after the flags, as uppercaseLabel's last argument. Bit 0 is set on
        // changed first, so 2 becomes 3.
        TokenUiComponents.uppercaseLabel(text, size, composer, flags, count);
        return Unit.INSTANCE;
    }
}
