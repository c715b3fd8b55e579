/*
 * Handles the restore-credential callback transaction arriving over binder. For transaction code 1
 * it reads a Status and then a d_2 response from the parcel. It rejects the reply if any bytes are
 * left over, and otherwise passes both values with the stored callback to
 * AppContextHolder.deliverResult.
 */
package app.credentials.binder

import android.os.BadParcelableException
import android.os.Parcel
import app.ipc.RemoteStub
import app.signin.AppContextHolder
import com.google.android.gms.common.api.Status
import i9.b_2
import l8.d_2
import t9.h_2

internal class GetRestoreCredentialCallbackStub(private val callback: h_2) :
    RemoteStub(
        "com.google.android.gms.auth.blockstore.restorecredential.internal.IGetRestoreCredentialCallback",
        1
    ) {
    override fun handleExtra(parcel: Parcel, code: Int): Boolean {
        val parcel2 = parcel
        val code2 = code

        // Returning false reports that this stub did not handle the code.
        if (code2 != 1) {
            return false
        }
        val status = b_2.a(
            parcel2,
            Status.CREATOR
        ) as Status
        // The response must be read after the status because parcel fields are read back in the
        // order they were written.
        val restoreCredentialResponse = b_2.a(
            parcel2,
            d_2.CREATOR
        ) as d_2
        // Reject a reply that carries more data than was read
        val dataAvail = parcel2.dataAvail()
        if (dataAvail > 0) {
            throw BadParcelableException("Parcel data not fully consumed, unread size: $dataAvail")
        }
        AppContextHolder.deliverResult(status, restoreCredentialResponse, callback)
        return true
    }

}
