/*
 * Wraps one of three button-like composables as a function of a Composer and an int: kind 0 calls
 * selectionButton, kind 1 calls outlinedButton, and any other kind calls pinDots. The constructors
 * capture the arguments once. Each invoke replays them with the given composer and ignores the int
 * passed in.
 */
package app.tokens;

import androidx.compose.runtime.ComposeUtils;
import androidx.compose.runtime.Composer;

import app.functions.KeypadComposables;

import app.modifier.Modifier2;

import app.ui.TokenUiComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionContent implements Function2 {
    public final Object content;
    public final int changedFlags;
    public final boolean enabled;
    /**
     * The first constructor stores its last argument here, so that argument must be 0 or 1. Any
     * other value would send the captured Function0 into the Modifier2 cast of the default branch.
     */
    public final int kind; // 0 = selection, 1 = outlined, otherwise dots

    public ActionContent(boolean enabled, Function0 onClick, int changeFlags, int k) {
        kind = k;
        this.enabled = enabled;
        content = onClick;
        changedFlags = changeFlags;
    }

    /**
     * Fixes kind at 2. The first int is stored in changedFlags, but the default branch uses it as
     * pinDots' first argument rather than as change flags.
     */
    public ActionContent(int i, boolean enabled, Modifier2 modifier, int flags) {
        kind = 2;
        changedFlags = i;
        this.enabled = enabled;
        content = modifier;
    }

    @Override
    public final Object invoke(Object composerObj, Object flagsObj) {
        Composer composer;

        switch (kind) {
            case 0:
                Function0 selectionClick = (Function0) content;
                composer = (Composer) composerObj;
                ((Number) flagsObj).intValue();
                // Bit 0 is set before updateChangedFlags, so a captured value of 4 becomes 5 and 5
                // stays 5.
                int flags = ComposeUtils.updateChangedFlags(changedFlags | 1);
                TokenUiComponents.selectionButton(enabled, selectionClick, composer, flags);
                break;

            case 1:
                Function0 outlineClick = (Function0) content;
                composer = (Composer) composerObj;
                ((Number) flagsObj).intValue();
                int flags2 = ComposeUtils.updateChangedFlags(changedFlags | 1);
                TokenUiComponents.outlinedButton(enabled, outlineClick, composer, flags2);
                break;

            default:
                Modifier2 modifier = (Modifier2) content;
                composer = (Composer) composerObj;
                ((Number) flagsObj).intValue();
                // Here the flags are the constant 1, because changedFlags carries pinDots' own
                // first argument.
                int flags1 = ComposeUtils.updateChangedFlags(1);
                KeypadComposables.pinDots(changedFlags, enabled, modifier, composer, flags1);
                break;
        }

        return Unit.INSTANCE;
    }
}
