/*
 * Performs a delayed save of a rating and remarks for a conversation, publishing progress through
 * statusState as Saving and then Saved or Idle.
 */
package app.ui2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import app.models.ConversationDetail
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState

class StatusSaveCoroutine(
    val remarks: String,
    val statusState: MutableState<SaveState>,
    val rating: IntState,
    val detail: ConversationDetail,
    val title: String,
    val error: MutableState<String>
) : suspend (CoroutineScope) -> Unit {

    // Waits before saving, then clears the Saved indicator after two seconds.
    override suspend fun invoke(scope: CoroutineScope) {
        delay(800L)
        statusState.value = SaveState.Saving
        val count = rating.intValue
        // A rating of zero or less skips submission and returns to Idle. A rating of 4 is passed
        // to submitPendingMessage, whose Boolean result picks Saved or Idle.
        val next = if (count <= 0) {
            SaveState.Idle
        } else {
            if (ChatScreens.submitPendingMessage(detail, title, error, count, remarks)) {
                SaveState.Saved
            } else {
                SaveState.Idle
            }
        }
        statusState.value = next
        if (statusState.value != SaveState.Saved) {
            return
        }
        delay(2000L)
        // Resets only if nothing else changed the state during the wait.
        if (statusState.value == SaveState.Saved) {
            statusState.value = SaveState.Idle
        }
    }
}
