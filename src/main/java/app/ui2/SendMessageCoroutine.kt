/*
 * Sends one message for a conversation and reports the result in outcome. When the send returns,
 * the input is cleared if it is unchanged, the sent attachments are dropped from the pending list,
 * the typing signal is ended and the state is set to idle. An ApiException becomes a failure
 * message. Any other throwable leads to a reload of the messages and an unconfirmed result.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import app.conversation.DraftStore
import app.conversation.InboxRepository
import app.AppContextHolder
import app.models.SendMessageResponse
import app.realtime.RealtimeConnection
import util.ErrorMessages
import com.dalrenia.android.R
import network.body.ApiException
import network.body.SentAttachment

internal class SendMessageCoroutine(private val attachments: ArrayList<SentAttachment>, private val conversationId: String, private val message: String, private val sentText: String, private val pendingAttachments: ArrayList<PendingAttachment>, private val noteMode: MutableState<Boolean>, private val input: MutableState<TextFieldValue>, private val pending: MutableState<List<PendingAttachment>>, private val outcome: MutableState<UploadState>)
{
    suspend fun run()
    {
        try
        {
            // For example, note mode with one attachment still goes through sendReply, with the
            // note flag passed as true.
            val response: SendMessageResponse
            // Only note mode with no attachments goes through addNote; every other case is a
            // reply.
            if (!noteMode.value || !attachments.isEmpty()) response = InboxRepository.sendReply(conversationId, message, noteMode.value, attachments) else response = InboxRepository.addNote(conversationId, message)
            // Clear the input and its saved draft only if it still holds the sent text.
            if (input.value.text == sentText)
            {
                input.value = TextFieldValue("")
                DraftStore.drafts.remove(conversationId)
            }
            // Only this send's attachments are removed, matched by localId. Ones added to pending
            // while it ran stay, and the camera files of the sent ones are deleted.
            pendingAttachments.map {
                it.localId
            }.toSet().let { ids ->
                pendingAttachments.forEach {
                    it.cameraFile?.delete()
                }
                pending.value = pending.value.filterNot { attachment -> attachment.localId in ids }
            }
            RealtimeConnection.sendTyping(conversationId, false)
            outcome.value = IdleState
            return
        }
        catch (e: Throwable)
        {
            // Failures in the cleanup steps after the send are caught here too, so a non-API one
            // still ends as unconfirmed.
            if (e is ApiException)
            {
                outcome.value = FailedState(ErrorMessages.describe(e, AppContextHolder.app.getString(R.string.conv_err_send)))
                return
            }
        }

        // Any other failure: reload the messages, then report the send as unconfirmed.
        InboxRepository.refreshMessages(conversationId, true)
        outcome.value = OutcomeUnknown(AppContextHolder.app.getString(R.string.conv_err_unconfirmed))
    }

}
