/*
 * Sets up a binder client for the restore-credential service, passing every constructor argument
 * unchanged to r8.e_2. Its overrides supply the interface descriptor, a start action string, a
 * fixed boolean, a fixed integer and the i9.a_2.b array. n() turns a raw binder into a service
 * interface, using the local object when there is one and a BinderProxy otherwise.
 */
package app.credentials.binder

import android.content.Context
import android.os.IBinder
import android.os.IInterface
import android.os.Looper

internal class RestoreCredentialClient2(
    context: Context,
    looper: Looper,
    clientId: Int,
    settings: aa.a_2,
    connectionCallbacks: p8.g_2,
    connectionFailedListener: p8.h_2,
    clientVariant: Int
) : r8.e_2(
    context,
    looper,
    clientId,
    settings,
    connectionCallbacks,
    connectionFailedListener,
    clientVariant
) {
    override fun n(binder: IBinder): IInterface {
        // Use the local implementation when the binder lives in this process
        val localInterface = binder.queryLocalInterface(
            "com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService"
        )
        // A binder from this process returns its own RestoreCredentialService, so calls go
        // straight to it without being marshalled.
        return if (localInterface is RestoreCredentialService) {
            localInterface
        } else {
            BinderProxy(binder)
        }
    }

    /**
     * This descriptor has to match the string that n() passes to queryLocalInterface, or a local
     * service would never be found.
     */
    override fun r(): String {
        return "com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService"
    }

    override fun s(): String {
        return "com.google.android.gms.auth.blockstore.restorecredential.service.START_RESTORE_CRED"
    }

    override fun t(): Boolean {
        return true
    }

    override fun g(): Int {
        return 17895000
    }

    override fun o(): Array<o8.c_2> {
        return i9.a_2.b
    }
}
