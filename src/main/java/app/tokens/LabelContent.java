/*
 * Captures a title, a label and a spacing, and on invoke calls textOrPlaceholder with them and the
 * given composer.
 */
package app.tokens;

import androidx.compose.runtime.ComposeUtils;
import androidx.compose.runtime.Composer;

import app.ui.TokenUiComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LabelContent implements Function2 {
    public final String title;
    public final String label;
    public final float spacing;

    public LabelContent(String title, String label, float spacing, int flags) {
        this.title = title;
        this.label = label;
        this.spacing = spacing;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        ((Number) flagsObj).intValue();
        // The change flags are the constant 385 rather than a captured value, so every replay
        // passes the same flags whatever the constructor received.
        int flags = ComposeUtils.updateChangedFlags(385);
        TokenUiComponents.textOrPlaceholder(title, label, spacing, composer, flags);
        return Unit.INSTANCE;
    }
}
