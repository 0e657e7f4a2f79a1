/*
 * Open context-menu status carrying a packed offset; the constructor rejects any offset that
 * O6_2.c does not accept and points callers to the closed status instead.
 */
package app.contextmenu;

import A4.O6_2;

public final class OpenStatus extends ContextMenuStatus {
    public final long offset;

    public OpenStatus(long offset) {
        this.offset = offset;
        // The field is assigned before the check, but a failing check throws, so no OpenStatus
        // holding a rejected offset is ever returned.
        if (!O6_2.c(offset)) {
            throw new IllegalStateException("ContextMenuState.Status should never be open with an unspecified offset. Use ContextMenuState.Status.Closed instead.");
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenStatus)) {
            return false;
        }
        if (W0.c_2.b(this.offset, ((OpenStatus) obj).offset)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.offset);
    }

    @Override
    public final String toString() {
        return "Open(offset=" + ((Object) W0.c_2.j(this.offset)) + ')';
    }
}
