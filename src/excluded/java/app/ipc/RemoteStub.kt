/*
 * Provides a Binder base class whose incoming transactions are routed by the kind value fixed at
 * construction. onTransact first passes codes above 16777215 (beyond the last user call code) to
 * Binder's own handling. Lower codes must carry this stub's interface token. Kinds 0, 1 and 2 then
 * hand off to the abstract or open hooks, while kind 3 and every other kind decode Parcelable
 * arguments inline per code. enforceFullyConsumed rejects a parcel that still holds unread bytes
 * after decoding.
 */
package app.ipc

import android.os.BadParcelableException
import android.os.Binder
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.Status
import q8.x_2
import app.continuation.WorkUtils

abstract class RemoteStub : Binder, IInterface {
    /**
     * Selects the dispatch branch in onTransact. It never changes after construction.
     */
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * Attaching the descriptor lets queryLocalInterface return this object to callers that ask for
     * the same descriptor. The kind-only constructor skips this step.
     */
    constructor(descriptor: String, kind: Int) {
        this.kind = kind
        attachInterface(this, descriptor)
    }

    override fun asBinder(): IBinder {
        val d = kind
        return this
    }

    abstract fun handleExtra(data: Parcel, code: Int): Boolean

    abstract fun dispatchTransaction(code: Int, data: Parcel, reply: Parcel): Boolean

    open fun dispatchDefault(code: Int, data: Parcel, reply: Parcel): Boolean {
        return false
    }

    /**
     * Returns true when a transaction was handled. It returns false for unknown codes so that
     * Binder can report them as unrecognized.
     */
    override fun onTransact(code: Int, data: Parcel, reply: Parcel, flags: Int): Boolean {
        when (kind) {
            0 -> {
                // Codes above 16777215 are Binder's own system transactions, so super gets the
                // first chance at them. Only when it declines does the branch-specific dispatch
                // run.
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) return true
                } else {
                    // Throws SecurityException if the caller's interface token differs from this
                    // stub's descriptor. Mismatched callers therefore never reach dispatch.
                    data.enforceInterface(getInterfaceDescriptor())
                }
                return dispatchTransaction(code, data, reply)
            }

            1 -> {
                val handled: Boolean
                if (code > 16777215) {
                    handled = super.onTransact(code, data, reply, flags)
                } else {
                    data.enforceInterface(getInterfaceDescriptor())
                    handled = false
                }
                // Unlike kind 0, a low code still reaches handleExtra after a successful token
                // check. So does a system code that super declined.
                if (handled) return true
                return handleExtra(data, code)
            }

            2 -> {
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) return true
                } else {
                    data.enforceInterface(getInterfaceDescriptor())
                }
                return dispatchDefault(code, data, reply)
            }

            3 -> {
                val handled: Boolean
                if (code > 16777215) {
                    handled = super.onTransact(code, data, reply, flags)
                } else {
                    data.enforceInterface(getInterfaceDescriptor())
                    handled = false
                }
                if (handled) return true
                // Kind 3 requires the concrete object to be a g9.e_2; any other subclass fails
                // here with ClassCastException.
                val self = this as g9.e_2
                when (code) {
                    1 -> {
                        val status = n9.a_2.a(data, Status.CREATOR) as Status
                        val e = n9.a_2.a(data, f9.e_2.CREATOR) as f9.e_2
                        // Arguments are checked for leftover bytes before being acted on. A
                        // payload with extra trailing data is rejected instead of partly applied.
                        enforceFullyConsumed(data)
                        j6.f_2.P(status, e, self.e)
                    }

                    2 -> {
                        val s = n9.a_2.a(data, Status.CREATOR) as Status
                        val h = n9.a_2.a(data, f9.h_2.CREATOR) as f9.h_2
                        enforceFullyConsumed(data)
                        // Codes 2 to 5 read and verify their arguments, then throw
                        // UnsupportedOperationException to the binder layer.
                        throw UnsupportedOperationException()
                    }

                    3 -> {
                        val s = n9.a_2.a(data, Status.CREATOR) as Status
                        val config = n9.a_2.a(data, f9.a_2.CREATOR) as f9.a_2
                        enforceFullyConsumed(data)
                        throw UnsupportedOperationException()
                    }

                    4 -> {
                        val s = n9.a_2.a(data, Status.CREATOR) as Status
                        val client = n9.a_2.a(data, f9.f_2.CREATOR) as f9.f_2
                        enforceFullyConsumed(data)
                        throw UnsupportedOperationException()
                    }

                    5 -> {
                        val s = n9.a_2.a(data, Status.CREATOR) as Status
                        val g = n9.a_2.a(data, f9.g_2.CREATOR) as f9.g_2
                        enforceFullyConsumed(data)
                        throw UnsupportedOperationException()
                    }

                    else -> return false
                }
                // Kind 3 reports success without writing anything to reply.
                return true
            }

            else -> {
                if (code > 16777215) {
                    if (super.onTransact(code, data, reply, flags)) return true
                } else {
                    data.enforceInterface(getInterfaceDescriptor())
                }
                when (code) {
                    3 -> {
                        val s = j9.a_2.a(data, o8.a_2.CREATOR) as o8.a_2
                        val b = j9.a_2.a(data, r9.b_2.CREATOR) as r9.b_2
                        j9.a_2.b(data)
                    }

                    4 -> {
                        val s = j9.a_2.a(data, Status.CREATOR) as Status
                        j9.a_2.b(data)
                    }

                    6 -> {
                        val s = j9.a_2.a(data, Status.CREATOR) as Status
                        j9.a_2.b(data)
                    }

                    7 -> {
                        val s = j9.a_2.a(data, Status.CREATOR) as Status
                        val account = j9.a_2.a(data, GoogleSignInAccount.CREATOR) as GoogleSignInAccount
                        j9.a_2.b(data)
                    }

                    8 -> {
                        val status = j9.a_2.a(data, r9.e_2.CREATOR) as r9.e_2
                        j9.a_2.b(data)
                        val self = this as x_2
                        // The decoded value is wrapped in a c4.a_2 tagged 12 and handed to
                        // self.f.post. The work is not performed on the binder thread during the
                        // call.
                        val a = c4.a_2(12, self, status, false)
                        self.f.post(a)
                    }

                    9 -> {
                        val s = j9.a_2.a(data, r9.d_2.CREATOR) as r9.d_2
                        j9.a_2.b(data)
                    }

                    else -> return false
                }
                // Writing the no-exception header lets a caller that reads an exception status
                // from the reply treat the call as successful.
                reply.writeNoException()
                return true
            }
        }
    }

    companion object {
        @JvmStatic
        fun enforceFullyConsumed(parcel: Parcel) {
            val a = n9.a_2.a
            // dataAvail is the number of bytes between the read position and the end. For example,
            // if 8 bytes remain, the exception message ends with 8; 0 passes silently.
            val remaining = parcel.dataAvail()
            if (remaining > 0) {
                throw BadParcelableException(
                    WorkUtils.concatStringInt("Parcel data not fully consumed, unread size: ", remaining)
                )
            }
        }
    }
}
