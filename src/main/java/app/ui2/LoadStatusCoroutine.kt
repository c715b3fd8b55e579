/*
 * Runs a conversation status change as a suspend block whose mode is fixed by the constructor
 * used; the two constructors take the same arguments and differ only in whether the Boolean or the
 * id comes first. Mode 0 toggles the conversation's active session. Mode 1 resolves or reopens the
 * conversation on the server and then refreshes cached data. Any failure is written to errorState
 * as a FailedState.
 */
package app.ui2

import network.body.SupportApi
import app.AppContextHolder
import com.dalrenia.android.R
import app.conversation.InboxRepository
import util.ErrorMessages
import kotlinx.coroutines.CoroutineScope
import app.realtime.ConversationSessionManager
import androidx.compose.runtime.MutableState

class LoadStatusCoroutine private constructor(
    val mode: Int,
    val convId: String,
    val isCloseMode: Boolean,
    val errorState: MutableState<Any?>
) : suspend (CoroutineScope) -> Unit {

    constructor(convId: String, isCloseMode: Boolean, errorState: MutableState<Any?>) :
        this(0, convId, isCloseMode, errorState)

    constructor(isCloseMode: Boolean, convId: String, errorState: MutableState<Any?>) :
        this(1, convId, isCloseMode, errorState)

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            0 -> {
                try {
                    // The active flag is the inverse of isCloseMode: true deactivates and false
                    // activates.
                    ConversationSessionManager.setConversationActive(convId, !isCloseMode)
                } catch (err: Throwable) {
                    val message = AppContextHolder.app.getString(R.string.conv_err_ai)
                    errorState.value = FailedState(ErrorMessages.describe(err, message))
                }
            }
            else -> {
                try {
                    // isCloseMode true reopens and false resolves; both refreshes run only after
                    // the request succeeds.
                    if (isCloseMode) {
                        SupportApi.reopenConversation(convId)
                    } else {
                        SupportApi.resolveConversation(convId)
                    }
                    InboxRepository.refreshMeta(convId, true)
                    InboxRepository.refreshAll()
                } catch (err: Throwable) {
                    val message = AppContextHolder.app.getString(R.string.conv_err_status)
                    errorState.value = FailedState(ErrorMessages.describe(err, message))
                }
            }
        }
    }
}
