/*
 * Writes the same two-field frame as the boolean-first parcel but in the opposite order, with the
 * int under field id 1 and the boolean under field id 2. The two classes therefore produce
 * different layouts for equal values.
 */
package app.parcel;

import app.ui.ParcelWriter;

import creator.ParcelCreator;

import parcelable.AbstractParcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class IntBoolParcel extends AbstractParcel {
    public static final Parcelable.Creator<IntBoolParcel> CREATOR = new ParcelCreator(27);
    public final int code;
    public final boolean enabled;

    public IntBoolParcel(int code, boolean enabled) {
        this.code = code;
        this.enabled = enabled;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int parcelStart = ParcelWriter.beginObject(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(code);
        ParcelWriter.writeHeader(dest, 2, 4);
        // The boolean is widened to a 4-byte int, so true writes 1 and false writes 0 under field
        // id 2.
        dest.writeInt(enabled ? 1 : 0);
        ParcelWriter.finishObject(dest, parcelStart);
    }
}
