/*
 * Immutable holder of five packed color values for a context menu, with value-based equality,
 * hashing and a readable toString; two instances are equal exactly when all five colors match.
 */
package app.contextmenu;

import X0.u_2;

import kotlin.ULong;

public final class ContextMenuColors {
    public final long backgroundColor;
    public final long disabledIconColor;
    public final long disabledTextColor;
    public final long iconColor;
    public final long textColor;

    /**
     * Arguments come in a different order from the field declarations (background, text, icon,
     * disabled text, then disabled icon), so callers must follow this parameter order.
     */
    public ContextMenuColors(long backgroundColor, long textColor, long iconColor, long disabledTextColor, long disabledIconColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.iconColor = iconColor;
        this.disabledTextColor = disabledTextColor;
        this.disabledIconColor = disabledIconColor;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof ContextMenuColors)) {
            return false;
        }
        ContextMenuColors contextMenuColors = (ContextMenuColors) obj;
        // ULong.equals_impl0 compares the stored longs bit for bit, one color at a time.
        if (ULong.equals_impl0(this.backgroundColor, contextMenuColors.backgroundColor) && ULong.equals_impl0(this.textColor, contextMenuColors.textColor) && ULong.equals_impl0(this.iconColor, contextMenuColors.iconColor) && ULong.equals_impl0(this.disabledTextColor, contextMenuColors.disabledTextColor) && ULong.equals_impl0(this.disabledIconColor, contextMenuColors.disabledIconColor)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The background hash times 31 seeds the chain, then text, icon and disabled text are
        // folded in through b0.u_2.z with factor 31, and the disabled-icon hash is added last.
        return ULong.hashCode_impl(this.disabledIconColor) + b0.u_2.z(b0.u_2.z(b0.u_2.z(ULong.hashCode_impl(this.backgroundColor) * 31, 31, this.textColor), 31, this.iconColor), 31, this.disabledTextColor);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ContextMenuColors(backgroundColor=");
        // each call appends the color value followed by the next label
        b0.u_2.u(this.backgroundColor, ", textColor=", sb);
        b0.u_2.u(this.textColor, ", iconColor=", sb);
        b0.u_2.u(this.iconColor, ", disabledTextColor=", sb);
        b0.u_2.u(this.disabledTextColor, ", disabledIconColor=", sb);
        // The last color has no trailing label, so it is formatted on its own before the closing
        // parenthesis.
        sb.append((Object) u_2.h(this.disabledIconColor));
        sb.append(')');
        return sb.toString();
    }
}
