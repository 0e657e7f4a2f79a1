/*
 * Carries an IntentSender with an optional fill-in Intent and two flag integers as a Parcelable
 * request.
 */
package app.activityresult

import app.parcel.ParcelCreator

import android.content.Intent
import android.content.IntentSender
import android.os.Parcel
import android.os.Parcelable

class IntentSenderRequest(val intentSender: IntentSender, val fillInIntent: Intent?, val flagMask: Int, val flagValues: Int) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Fields are written as sender, fill-in Intent, mask, then values, and any reader of the
        // parcel must take them in that same order.
        dest.writeParcelable(intentSender, flags)
        dest.writeParcelable(fillInIntent, flags)
        dest.writeInt(flagMask)
        dest.writeInt(flagValues)
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<IntentSenderRequest> =
            ParcelCreator(8) as Parcelable.Creator<IntentSenderRequest>
    }
}
