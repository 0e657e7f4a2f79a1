/*
 * Fixed defaults for context menus (sizes, spacing, line limit, shape, text size and timing
 * values), exposed as static constants on an abstract class that holds only static fields.
 */
package app.contextmenu;

import A4.y5_2;

public abstract class ContextMenuDefaults {
    public static final D1.k_2 animationSpec;
    public static final long closeDuration;
    public static final float iconPadding;
    public static final float iconSize;
    public static final float itemPadding;
    public static final float itemSpacing;
    public static final float maxWidth;
    public static final int maxLines = 5;
    public static final Q0.f_2 shape = Q0.b_2.k;
    public static final float minHeight = 48;
    public static final float minWidth = 112;
    public static final long textSize = y5_2.b(14);
    public static final long openDuration = y5_2.b(20);

    static {
        animationSpec = D1.k_2.e;
        closeDuration = y5_2.d(0.1f, 4294967296L);
        itemSpacing = (float) 3;
        itemPadding = (float) 4;
        iconSize = (float) 12;
        iconPadding = (float) 8;
        maxWidth = (float) 280;
    }
}
