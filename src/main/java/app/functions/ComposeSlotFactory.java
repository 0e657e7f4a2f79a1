/*
 * Two shared Function2 content slots: SEPARATOR draws the separator and CLOSE_ICON draws an icon
 * labelled "Close" in the tint color. Each first checks whether the composer may skip.
 */
package app.functions;

import composition.UiComposer;
import app.ui.wrappers.IconWrapper;

import com.fasterxml.jackson.databind.deser.std.d0_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import graphics.ColorUtils;

public final class ComposeSlotFactory implements Function2 {

    public final int variant;
    /**
     * Shared instances reused by the holder classes; any variant other than 0 behaves like
     * CLOSE_ICON.
     */
    public static final ComposeSlotFactory SEPARATOR = new ComposeSlotFactory(0);
    public static final ComposeSlotFactory CLOSE_ICON = new ComposeSlotFactory(1);

    public ComposeSlotFactory(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0: {
                        UiComposer composer = (UiComposer) obj;
                        // Skips only when the low two bits of the flag equal 2 and the composer
                        // reports skipping: flag 2 or 6 may skip, while flag 3 or 0 always draws.
                        if ((3 & ((Number) obj2).intValue()) == 2 && composer.isSkipping()) {
                            composer.skipToGroupEnd();
                            return Unit.INSTANCE;
                        } else {
                            ButtonComposables.Separator(0, composer);
                            return Unit.INSTANCE;
                        }
            }
            default: {
                        UiComposer composer = (UiComposer) obj;
                        if ((((Number) obj2).intValue() & 3) == 2 && composer.isSkipping()) {
                            composer.skipToGroupEnd();
                            return Unit.INSTANCE;
                        } else {
                            // Same skip test as above; otherwise the icon comes from d0_2.a() with
                            // "Close" as its description and the fixed arguments 3120 and 4.
                            IconWrapper.Icon(d0_2.a(), "Close", null, ColorUtils.tint, composer, 3120, 4);
                            return Unit.INSTANCE;
                        }
            }
        }
    }
}
