/*
 * Parcelable request holding a type string and a Bundle, written as fields 1 and 2 between an
 * opening call and a closing call that is given its result j.
 */
package credentials

import app.continuation.i0_2
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import e9.w0
import s8.a_2

class CredentialRequest(public val type: String, public val data: Bundle) : a_2
    () {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val j = i0_2.o0(dest, 20293)
        i0_2.l0(dest, 1, type)
        i0_2.i0(dest, 2, data)
        i0_2.q0(dest, j)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CredentialRequest> = w0(14)
    }
}
