/*
 * Holds a boolean and an int and writes them to an Android Parcel as two numbered fields inside
 * one object frame, opened by beginObject and closed by finishObject. The CREATOR is a
 * ParcelCreator built with this class's own integer argument.
 */
package app.parcel;

import app.ui.ParcelWriter;

import creator.ParcelCreator;

import parcelable.AbstractParcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class BoolIntParcel extends AbstractParcel {
    public static final Parcelable.Creator<BoolIntParcel> CREATOR = new ParcelCreator(25);
    public final boolean enabled;
    public final int code;

    public BoolIntParcel(boolean enabled, int code) {
        this.enabled = enabled;
        this.code = code;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // 20293 marks the object header; each field is written as (id, size) header plus value
        int parcelStart = ParcelWriter.beginObject(dest, 20293);
        // Field 1 is the flag stored as a 4-byte int, 1 for true and 0 for false. With enabled
        // true and code 7 the body is header(1,4), 1, header(2,4), 7.
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(enabled ? 1 : 0);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(code);
        // finishObject takes the start position returned by beginObject and must come after the
        // last field write.
        ParcelWriter.finishObject(dest, parcelStart);
    }
}
