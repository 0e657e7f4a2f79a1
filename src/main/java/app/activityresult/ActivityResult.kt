/*
 * Holds an activity's result code and optional Intent as a Parcelable value. writeToParcel writes
 * the code, then a 1 or 0 for whether an Intent is present, and then the Intent's own fields only
 * when present. toString gives -1 and 0 their names and prints any other code as its number.
 */
package app.activityresult

import app.parcel.ParcelCreator

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

class ActivityResult : Parcelable {
    val resultCode: Int
    val data: Intent?
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        val sb = StringBuilder("ActivityResult{")
        sb.append("resultCode=")
        sb.append(
            when (resultCode) {
                -1 -> "RESULT_OK"
                0 -> "RESULT_CANCELED"
                else -> resultCode
            }
        )
        sb.append(", data=")
        sb.append(data)
        sb.append('}')
        return sb.toString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        // The 0/1 marker comes before the Intent, so a null Intent adds nothing more to the
        // parcel.
        dest.writeInt(if (data == null) 0 else 1)
        if (data != null) {
            data.writeToParcel(dest, flags)
        }
    }

    constructor(data: Intent?, resultCode: Int) {
        this.resultCode = resultCode
        this.data = data
    }

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> =
            ParcelCreator(7) as Parcelable.Creator<ActivityResult>
    }
}
