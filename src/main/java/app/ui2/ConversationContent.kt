/*
 * Shows one conversation and keeps it current. Per-conversation state is keyed on conversationId,
 * so opening another conversation starts fresh and reloads its draft. Reads go to
 * InboxRepository's maps on each composition, while effects refresh them on open, register the
 * screen with ChatScreens, and scroll and mark read as messages arrive. The composer, pickers and
 * send status are handed to ChatScreenContent as shared MutableStates. The top-bar menu, message
 * menu, leave dialog, visitor sheet and image viewer share actionError, so a failure from any of
 * them shows under the top bar.
 */
package app.ui2

import android.app.Activity
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.conversation.ActiveConversation
import app.conversation.Composing
import app.conversation.ConversationStore
import app.conversation.DraftStore
import app.conversation.InboxRepository
import app.models.MessageAttachment
import app.models.MessagePayload
import app.navigation.Navigator
import app.realtime.ConversationSessionManager
import com.dalrenia.android.R
import java.io.File

/**
 * The conversation screen: its top bar, the messages (newest at the bottom, followed while the
 * user is near it), the AI's answer while it is written, and the composer.
 */
@Composable
fun ConversationContent(conversationId: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // These are read from the repository's maps while composing, so they change with them;
    // messages is empty until loaded.
    val detail = InboxRepository.conversationMeta[conversationId]
    val messages = InboxRepository.messagesByConversation[conversationId].orEmpty()
    // Prefers displayName, then name; with no visitor or no detail it is an empty string.
    val visitorName = detail?.visitor?.let { it.displayName ?: it.name }.orEmpty()

    // The composer's state; the text starts from the conversation's saved draft.
    val inputState = remember(conversationId) {
        val draft = DraftStore.drafts[conversationId].orEmpty()
        // The cursor goes at the end of the draft: a draft "Hi" gives TextRange(2).
        mutableStateOf(TextFieldValue(draft, TextRange(draft.length)))
    }
    val attachments = remember(conversationId) { mutableStateOf(emptyList<PendingAttachment>()) }
    val noteMode = remember(conversationId) { mutableStateOf(false) }
    val joining = remember(conversationId) { mutableStateOf(false) }
    val status = remember(conversationId) { mutableStateOf<UploadState>(IdleState) }
    val toolsHidden = remember(conversationId) { mutableStateOf(false) }
    // Unlike the states above, these two are not keyed, so they outlive a switch to another
    // conversation.
    val attachMenu = remember { mutableStateOf(false) }
    val pendingPhotoUri = remember { mutableStateOf<Uri?>(null) }
    // Each picked URI is attached with no local file; an empty pick adds nothing.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.PickMultipleVisualMedia()) { uris ->
        uris.forEach { attach(context, scope, it, null, attachments, status) }
    }
    val camera = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = pendingPhotoUri.value
        // Cleared before the result is checked, so a cancelled capture leaves no old URI behind
        // for the next one.
        pendingPhotoUri.value = null
        if (result.resultCode == Activity.RESULT_OK && uri != null) {
            val file = File(File(context.cacheDir, "camera"), uri.lastPathSegment.orEmpty())
            // The file is looked up under the cache's camera folder by the URI's last path
            // segment.
            attach(context, scope, uri, file, attachments, status)
        }
    }

    // Opening loads the conversation, its messages and image insights; snippets follow for its
    // website once the conversation is known.
    LaunchedEffect(conversationId) {
        // These run in turn. Meta comes first because loadParticipants reads websiteId back from
        // conversationMeta; with no meta it gets null.
        InboxRepository.refreshMeta(conversationId, force = true)
        InboxRepository.refreshMessages(conversationId, force = true)
        InboxRepository.loadDrafts(conversationId)
        InboxRepository.loadParticipants(InboxRepository.conversationMeta[conversationId]?.websiteId)
    }
    DisposableEffect(conversationId) {
        // Keyed on the id: moving to another conversation leaves the old one before entering the
        // new.
        ChatScreens.enterConversation(conversationId)
        onDispose { ChatScreens.leaveConversation(conversationId) }
    }

    // Emptying the field brings the note toggle and attach menu back.
    LaunchedEffect(inputState.value.text) {
        // This only ever sets false; hiding the tools happens elsewhere.
        if (inputState.value.text.isEmpty()) toolsHidden.value = false
    }

    val listState = rememberLazyListState()
    // Kept per conversation, so the first load of each conversation always scrolls.
    val scrolledOnce = remember(conversationId) { mutableStateOf(false) }
    // Follows new messages on the first load, near the bottom (the last three rows), or when the
    // newest is the user's own.
    LaunchedEffect(messages) {
        // With no messages, nothing scrolls and nothing is marked read.
        if (messages.isEmpty()) return@LaunchedEffect
        val layout = listState.layoutInfo
        val lastVisible = layout.visibleItemsInfo.lastOrNull()?.index ?: 0
        // For example, with 20 items, a last visible index of 17 counts as near (17 ≥ 17) and 16
        // does not. No laid-out items counts as near.
        val nearBottom = layout.totalItemsCount == 0 || lastVisible >= layout.totalItemsCount - 3
        val last = messages.last()
        // Own means sent as "agent" by the id held in ActiveConversation.conversation, compared as
        // text.
        val own = last.senderType == "agent" && last.senderId == ActiveConversation.conversation?.id?.toString()
        // Returning here also skips markRead, so a message counts as read only once it has been
        // scrolled to.
        if (scrolledOnce.value && !nearBottom && !own) return@LaunchedEffect
        // totalItemsCount includes the AI draft row: with 5 messages and a draft, that is index 5
        // rather than 4. Before layout it is 0, giving −1, and messages.lastIndex wins.
        listState.scrollToItem(maxOf(layout.totalItemsCount - 1, messages.lastIndex))
        scrolledOnce.value = true
        // The newest message is on screen: read.
        ConversationSessionManager.markRead(conversationId, last.messageId)
    }

    // The top bar's, the menus' and the sheets' state.
    val actionError = remember(conversationId) { mutableStateOf<Any?>(null) }
    val showVisitor = remember(conversationId) { mutableStateOf(false) }
    val confirmLeave = remember(conversationId) { mutableStateOf(false) }
    val menuTarget = remember(conversationId) { mutableStateOf<MessagePayload?>(null) }
    val viewerImages = remember(conversationId) { mutableStateOf(emptyList<MessageAttachment>()) }
    val viewerStart = remember(conversationId) { mutableStateOf(0) }

    // Non-null only while this conversation's state is Composing; its text feeds the draft row.
    val aiComposing = ConversationStore.conversationStates[conversationId] as? Composing
    Column(Modifier.fillMaxSize()) {
        Row(Modifier.fillMaxWidth().padding(end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { Navigator.popBackStack() }) {
                Icon(Icons.AutoMirrored.Outlined.ArrowBack, stringResource(R.string.conv_back))
            }
            Column(Modifier.weight(1f)) {
                Text(visitorName, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The subject falls back to the website name; with neither, the second line is
                // left out.
                val subject = detail?.subject ?: detail?.websiteName
                if (subject != null) {
                    Text(subject, style = MaterialTheme.typography.bodySmall, maxLines = 1, overflow = TextOverflow.Ellipsis, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
            // The menu writes showVisitor, confirmLeave and actionError, which the sheet, dialog
            // and error line below read.
            ConversationMenu(detail, scope, conversationId, showVisitor, confirmLeave, actionError)
        }
        // A refused action says so; the screen keeps what it showed.
        (actionError.value as? FailedState)?.let {
            Text(it.message, Modifier.padding(horizontal = 16.dp), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelMedium)
        }
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState) {
            // Rows are keyed by messageId, so ids must be unique within the list.
            items(messages, key = { it.messageId }) { message ->
                ChatScreens.MessageRow(
                    message,
                    visitorName,
                    onLongPress = { menuTarget.value = message },
                    onOpenImage = { images, index ->
                        viewerStart.value = index
                        viewerImages.value = images
                    },
                )
            }
            if (aiComposing != null) {
                // A fixed key keeps this one row's identity while its text grows.
                item(key = "ai-draft") { ChatScreens.DraftRow(conversationId, aiComposing.text, visitorName) }
            }
        }
        // Uploading means at least one attachment has neither a result nor an error yet.
        val uploading = attachments.value.any { it.uploaded == null && it.error == null }
        ChatScreenContent(
            // The composer shows once the user may reply (or writes a note); until then, who
            // handles the conversation and the button that joins it.
            isInputDisabled = !InboxRepository.canReply(conversationId),
            items = InboxRepository.handlers(conversationId),
            profile = detail,
            inputState = inputState,
            conversationId = conversationId,
            attachmentsState = attachments,
            showBanner = noteMode,
            isLoading = joining,
            scope = scope,
            statusMessage = status,
            draft = inputState.value.text,
            isSendDisabled = toolsHidden,
            hasAttachments = attachments.value.any { it.uploaded != null },
            isArchived = uploading,
            menuExpanded = attachMenu,
            pickerLauncher = picker,
            context = context,
            pendingPhotoUri = pendingPhotoUri,
            cameraLauncher = camera,
        )
    }
    // Placed after the Column, so these draw over the screen.
    MessageMenu(conversationId, menuTarget, scope, actionError)
    LeaveDialog(conversationId, scope, confirmLeave, actionError)
    // The sheet needs loaded detail and is left out until then.
    if (detail != null) VisitorSheet(detail, showVisitor)
    // Maps a viewed attachment back to its message by URL; null when no message holds it.
    AttachmentViewer(conversationId, viewerImages, viewerStart.value) { attachment ->
        messages.firstOrNull { m -> m.attachments.orEmpty().any { it.url == attachment.url } }?.messageId
    }
}

