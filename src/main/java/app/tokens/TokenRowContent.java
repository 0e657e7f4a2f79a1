/*
 * Captures ten values for one labeledTextField call: three strings, a Function1, a Modifier2, a
 * style int, an enabled flag, a Function2 slot and two flag ints. On invoke it passes them on with
 * the given composer.
 */
package app.tokens;

import androidx.compose.runtime.ComposeUtils;
import androidx.compose.runtime.Composer;

import app.modifier.Modifier2;

import app.ui.TokenUiComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TokenRowContent implements Function2 {
    public final String title;
    public final Function1 onValueChange;
    public final String placeholder;
    public final Modifier2 modifier;
    public final int style;
    public final boolean enabled;
    public final Function2 trailing;
    public final int changed;
    public final String suffix;
    public final int changedDefaults;

    /**
     * The parameter order matches labeledTextField's, with suffix fourth, even though the suffix
     * field is declared second to last.
     */
    public TokenRowContent(
            String title,
            Function1 onValueChange,
            String placeholder,
            String suffix,
            Modifier2 modifier,
            int style,
            boolean enabled,
            Function2 trailing,
            int changed,
            int changedDefaults
    ) {
        this.title = title;
        this.onValueChange = onValueChange;
        this.placeholder = placeholder;
        this.suffix = suffix;
        this.modifier = modifier;
        this.style = style;
        this.enabled = enabled;
        this.trailing = trailing;
        this.changed = changed;
        this.changedDefaults = changedDefaults;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer = (Composer) composerObj;
        ((Number) flagsObj).intValue();
        // Only changed gains bit 0, so 8 becomes 9. changedDefaults is passed unchanged after the
        // flags, as labeledTextField's last argument.
        int flags = ComposeUtils.updateChangedFlags(changed | 1);
        TokenUiComponents.labeledTextField(
                title,
                onValueChange,
                placeholder,
                suffix,
                modifier,
                style,
                enabled,
                trailing,
                composer,
                flags,
                changedDefaults
        );
        return Unit.INSTANCE;
    }
}
