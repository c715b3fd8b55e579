/*
 * Parcelable result carrying one Boolean, written as field 1: an int that is 1 when enabled and 0
 * otherwise, between the usual opening and closing calls.
 */
package credentials

import app.continuation.i0_2
import android.os.Parcel
import android.os.Parcelable
import e9.w0
import s8.a_2

class FlagResult(public val enabled: Boolean) : a_2() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val j = i0_2.o0(dest, 20293)
        // Field 1 is a 4-byte int holding the flag
        i0_2.r0(dest, 1, 4)
        dest.writeInt(if (enabled) 1 else 0)
        i0_2.q0(dest, j)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FlagResult> = w0(13)
    }
}
