/*
 * Wraps one PendingIntent and writes it as field id 1 of a parcel object frame. Its CREATOR is a
 * ParcelCreator built with this class's integer argument.
 */
package app.parcel;

import app.ui.ParcelWriter;

import creator.ParcelCreator;

import parcelable.AbstractParcel;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class PendingIntentParcel extends AbstractParcel {
    public static final Parcelable.Creator<PendingIntentParcel> CREATOR = new ParcelCreator(26);
    public final PendingIntent pendingIntent;

    public PendingIntentParcel(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int parcelStart = ParcelWriter.beginObject(dest, 20293);
        // The caller's flags are passed unchanged to the nested parcelable write.
        ParcelWriter.writeParcelable(dest, 1, pendingIntent, flags);
        ParcelWriter.finishObject(dest, parcelStart);
    }
}
