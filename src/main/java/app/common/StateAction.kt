package app.common

import androidx.compose.runtime.MutableState
import network.body.AccountDeletionBlocker

/** A click that sets screen state; kind 4 opens the delete-account dialog with nothing typed yet. */
class StateAction(
    private val requestState: MutableState<*>,
    private val errorState: MutableState<String?>,
    private val blockersState: MutableState<List<AccountDeletionBlocker>>,
    private val hideErrorState: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (kind == 4) {
            (requestState as MutableState<String?>).value = ""
            errorState.value = null
            blockersState.value = emptyList()
            // The dialog shows the error while it is open.
            hideErrorState.value = true
        }
    }
}
