/*
 * A suspend block that reads inputState.value only when it runs, passes it with receipt, text,
 * statusState and imageIndex to ChatScreens.submit, and writes index through indexState.g only if
 * submit returns false.
 */
package app.ui2

import data.ReadReceipt

/** Submits the input and restores [index] in [indexState] when the submit fails. */
class RunningJob(
    @JvmField val imageIndex: Int,
    @JvmField val index: Int,
    @JvmField val inputState: c1.c1_2<String>,
    @JvmField val receipt: ReadReceipt,
    @JvmField val text: String,
    @JvmField val statusState: c1.c1_2<*>,
    @JvmField val indexState: c1.j1_2,
) : suspend (dc.u_2) -> Unit {

    override suspend fun invoke(scope: dc.u_2) {
        val value = inputState.value
        val success = ChatScreens.submit(receipt, text, statusState, imageIndex, value)
        if (!success) {
            indexState.g(index)
        }
    }
}
