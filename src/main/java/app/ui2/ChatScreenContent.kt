/*
 * Draws the lower part of a conversation screen in one of two layouts. With input disabled and the
 * note banner hidden, it shows a handler status row and a button that generates a reply. In every
 * other state it shows the composer: a status line, snippet suggestions for the mention being
 * typed, attachment chips, note and attach controls, the text field and the send button. All state
 * is held by the caller as MutableState, which this function reads and writes directly. Writes
 * such as hiding the banner or removing an attachment cause recomposition, and the real work is
 * handed to helpers such as generateReply, sendMessage, insertSnippet and updateDraft.
 */
package app.ui2

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dalrenia.android.R
import app.models.ConversationDetail
import app.models.Handler
import app.conversation.InboxRepository
import kotlinx.coroutines.CoroutineScope
import app.chat.ui.handlerList
import app.chat.ui.handlerSummary
import app.ui.theme.AppTheme
import app.ui.theme.AppTheme.getSelectedText

/**
 * The send button is gated on draft and hasAttachments as passed in, not on inputState or
 * attachmentsState. So the caller must keep draft and hasAttachments in step with those states, or
 * the button can be enabled or disabled wrongly for one frame.
 */
@Composable
internal fun ChatScreenContent(
    isInputDisabled: Boolean,
    items: List<Handler>?,
    profile: ConversationDetail?,
    inputState: MutableState<TextFieldValue>,
    conversationId: String,
    attachmentsState: MutableState<List<PendingAttachment>>,
    showBanner: MutableState<Boolean>,
    isLoading: MutableState<Boolean>,
    scope: CoroutineScope,
    statusMessage: MutableState<UploadState>,
    draft: String,
    isSendDisabled: MutableState<Boolean>,
    hasAttachments: Boolean,
    isArchived: Boolean,
    menuExpanded: MutableState<Boolean>,
    pickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, *>,
    context: Context,
    pendingPhotoUri: MutableState<Uri?>,
    cameraLauncher: ManagedActivityResultLauncher<Intent, *>,
) {

    //  Conversation messaging block
    //-----------------------------------------------------------------------
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {

        //  Display note banner while it is enabled
        if (showBanner.value) {
            // The banner sits above both layouts and appears whenever showBanner is true,
            // whichever layout is shown below it.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the text all width left over after the close button, so a long
                // banner message wraps instead of pushing the button off the row.
                Text(
                    text = stringResource(R.string.conv_note_banner),
                    modifier = Modifier.weight(1f),
                    color = AppTheme.LocalAppColors.current.primary,
                    style = MaterialTheme.typography.labelMedium
                )
                // Clearing showBanner hides this banner. If input is disabled, it also switches
                // the layout below from the composer to the handler row.
                TextButton(onClick = { showBanner.value = false }) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
            }
        }


        // Only while input is disabled and the banner is hidden does the handler row and
        // reply-generation button show. Any other state shows the composer instead, so changing
        // showBanner switches between these two layouts.
        if (isInputDisabled && !showBanner.value) {
            //  Display items, or an indicator if loaded and empty
            if (items != null && (items.isNotEmpty() || shouldShowEmptyRow(profile?.id ?: "", items))) {
                // The row can be reached with an empty list only when shouldShowEmptyRow allowed
                // it. A missing profile passes "" as the id.
                val empty = items.isEmpty()
                // The hand-off note needs all four conditions. For example, with no handlers, a
                // loaded profile with aiPaused true and assignedUserId null, the note shows. If a
                // user is assigned, the note does not show.
                val showHandoff = empty && profile != null && profile.aiPaused && profile.assignedUserId == null
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 4.dp, top = 2.dp, end = 4.dp, bottom = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // With no handlers, a small 8dp dot in the selected-text color stands in for
                    // the handler list.
                    if (empty) {
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(MaterialTheme.colorScheme.getSelectedText())
                        )
                    } else {
                        handlerList(items)
                    }
                    // The summary is built in both cases, so an empty list still gets text. The
                    // hand-off suffix is added only for the empty case above.
                    val summary = handlerSummary(items)
                    val suffix = if (showHandoff) {
                        " \u00b7 " + stringResource(R.string.handlers_handoff)
                    } else {
                        ""
                    }
                    Text(
                        text = summary + suffix,
                        color = if (empty) {
                            // The empty-state color is chosen from the system dark theme setting,
                            // not from the app theme colors used elsewhere in this row.
                            Color(if (isSystemInDarkTheme()) 0xFFFB923C else 0xFFEA580C)
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        },
                        fontWeight = if (empty) FontWeight.SemiBold else FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }

            // This row shows whenever this layout is active, even if the handler row above was
            // skipped because items is null.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Setting showBanner to true leaves this layout, because the layout needs the
                // banner hidden, and opens the composer with the note banner shown.
                IconButton(
                    onClick = { showBanner.value = true },
                    modifier = Modifier.size(48.dp)
                ) {
                    Icon(Icons.Default.Edit, contentDescription = null)
                }
                // Disabling the button while isLoading is true stops the button from starting a
                // second generateReply call during a load in progress.
                Button(
                    onClick = { generateReply(scope, isLoading, conversationId, statusMessage) },
                    modifier = Modifier.weight(1f),
                    enabled = !isLoading.value
                ) {
                    // The spinner and the refresh icon swap in place, so the button keeps its size
                    // while loading.
                    if (isLoading.value) {
                        CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                    } else {
                        Icon(Icons.Default.Refresh, contentDescription = null)
                    }
                }
            }

            //  Display message of current status
            when (val status = statusMessage.value) {
                is FailedState -> Text(
                    text = status.message,
                    modifier = Modifier.padding(bottom = 6.dp),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.labelMedium
                )
                is OutcomeUnknown -> Text(
                    text = status.message,
                    modifier = Modifier.padding(bottom = 6.dp),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.labelMedium
                )
                // The idle and sending states draw nothing here. Only failed and unknown outcomes
                // show their message in the error color.
                IdleState, SendingState -> {}
            }
        } else {
            //  Display message of current status
            when (val status = statusMessage.value) {
                is FailedState -> Text(
                    text = status.message,
                    modifier = Modifier.padding(bottom = 6.dp),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.labelMedium
                )
                is OutcomeUnknown -> Text(
                    text = status.message,
                    modifier = Modifier.padding(bottom = 6.dp),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.labelMedium
                )
                IdleState, SendingState -> {}
            }

            //  Snippets matching the mention being typed: prefix matches first, then other matches, at most 8
            val mention = findMentionQuery(inputState.value)
            // A null or blank websiteId both fall back to the same key, so a profile with a blank
            // id sees the same snippet group as no profile at all.
            val matches = if (mention != null) {
                var group = profile?.websiteId
                if (group == null || group.isBlank()) {
                    group = null
                }
                val groupSnippets = InboxRepository.inboxSummaries[group ?: ""] ?: emptyList()
                val query = mention.query
                // An empty query, such as just after the mention was started, lists the first 8
                // snippets in repository order without any filtering.
                if (query.length == 0) {
                    groupSnippets.take(8)
                } else {
                    // Prefix matching looks only at the shortcut. For query "ad", shortcut
                    // "address" is a prefix match, while shortcut "bad" or content containing "ad"
                    // makes a partial match listed after it.
                    val prefixed = groupSnippets.filter { it.shortcut.startsWith(query, ignoreCase = true) }
                    // Snippets already in the prefix list are excluded so none appears twice.
                    val partial = groupSnippets.filter { snippet ->
                        !prefixed.contains(snippet) &&
                            (snippet.shortcut.contains(query, ignoreCase = true) ||
                                snippet.content.contains(query, ignoreCase = true))
                    }
                    (prefixed + partial).take(8)
                }
            } else {
                null
            }
            // With no mention in progress, an empty list is passed, so the suggestions area gets
            // nothing to show.
            val suggestions = matches ?: emptyList()

            // Picking a suggestion calls insertSnippet, which edits inputState. The next
            // recomposition then recomputes the mention and its matches from the new text.
            SnippetSuggestions(
                suggestions,
                { snippet -> insertSnippet(conversationId, inputState, snippet) }
            )

            // Removal assigns a new list without the tapped attachment, removing only its first
            // equal occurrence. Assigning a new value is what triggers recomposition here.
            AttachmentRow(
                attachmentsState.value,
                { attachment -> attachmentsState.value = attachmentsState.value - attachment }
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.Bottom
            ) {
                // While a non-empty draft is being typed and isSendDisabled is false, one arrow
                // button replaces the note and attach controls. Tapping it sets isSendDisabled to
                // true, which brings those controls back.
                if (draft.isNotEmpty() && !isSendDisabled.value) {
                    IconButton(
                        onClick = { isSendDisabled.value = true },
                        modifier = Modifier.size(width = 40.dp, height = 48.dp)
                    ) {
                        Icon(Icons.Default.KeyboardArrowRight, contentDescription = null)
                    }
                } else {
                    // The note toggle shows its active state twice: a filled overlay background
                    // and a Close icon while the banner is on, and a clear background with an Edit
                    // icon while it is off.
                    IconButton(
                        onClick = { toggleNoteMode(conversationId, showBanner) },
                        modifier = Modifier
                            .size(48.dp)
                            .clip(CircleShape)
                            .background(
                                if (showBanner.value) AppTheme.LocalAppColors.current.overlay else Color.Transparent
                            )
                    ) {
                        Icon(
                            if (showBanner.value) Icons.Default.Close else Icons.Default.Edit,
                            contentDescription = null
                        )
                    }
                    // The Box anchors the dropdown to the add button, so the menu opens from that
                    // button's position.
                    Box {
                        IconButton(onClick = { menuExpanded.value = true }) {
                            Icon(Icons.Default.Add, contentDescription = null)
                        }
                        DropdownMenu(
                            expanded = menuExpanded.value,
                            onDismissRequest = { menuExpanded.value = false }
                        ) {
                            // menuExpanded is passed in so the menu items can close the menu
                            // themselves after a choice.
                            AttachmentMenuItems(
                                menuExpanded,
                                pickerLauncher,
                                statusMessage,
                                context,
                                pendingPhotoUri,
                                cameraLauncher
                            )
                        }
                    }
                }

                // Every keystroke goes through updateDraft with showBanner, not a direct write, so
                // the draft logic sees whether note mode is on. The placeholder follows showBanner
                // the same way.
                TextField(
                    value = inputState.value,
                    onValueChange = { value -> updateDraft(conversationId, inputState, showBanner, value) },
                    modifier = Modifier.weight(1f),
                    placeholder = { InputPlaceholder(showBanner.value) },
                    maxLines = 5,
                    shape = RoundedCornerShape(24.dp),
                    colors = TextFieldDefaults.colors(
                        focusedContainerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
                        unfocusedContainerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent
                    )
                )

                //  Sending needs text or attachments, no send in progress and an active conversation
                val sendEnabled = (!draft.isBlank() || hasAttachments) &&
                    statusMessage.value != SendingState && !isArchived
                // With the rule above, a draft of only spaces and no attachments leaves the button
                // disabled. One attachment and an empty draft enables it, unless a send is running
                // or the conversation is archived.
                FilledIconButton(
                    onClick = {
                        sendMessage(
                            draft,
                            hasAttachments,
                            isArchived,
                            scope,
                            statusMessage,
                            attachmentsState,
                            conversationId,
                            showBanner,
                            inputState
                        )
                    },
                    modifier = Modifier.size(48.dp),
                    enabled = sendEnabled,
                    colors = IconButtonDefaults.filledIconButtonColors(
                        containerColor = MaterialTheme.colorScheme.primary,
                        contentColor = MaterialTheme.colorScheme.onPrimary,
                        disabledContainerColor = MaterialTheme.colorScheme.surfaceContainerLow
                    )
                ) {
                    Icon(Icons.Default.Send, contentDescription = null)
                }
            }
        }
    }
    //-----------------------------------------------------------------------

}
