/*
 * Parcelable response wrapping one PendingIntent as field 1 and passing the caller's flags on; it
 * is written exactly like PendingIntentResult, and only the CREATOR argument differs, 19 against
 * 18.
 */
package credentials

import app.continuation.i0_2
import android.app.PendingIntent
import android.os.Parcel
import android.os.Parcelable
import e9.w0
import s8.a_2

class PendingIntentResponse(public val pendingIntent: PendingIntent) : a_2() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val j = i0_2.o0(dest, 20293)
        i0_2.k0(dest, 1, pendingIntent, flags)
        i0_2.q0(dest, j)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PendingIntentResponse> = w0(19)
    }
}
