/*
 * Builds the conversation screen's action UI in Compose and runs each action in a coroutine on the
 * caller's scope, reporting failures through shared MutableState holders instead of throwing.
 * ConversationMenu and LeaveDialog share the confirmLeave flag: the menu sets it and the dialog
 * shows while it is true. MessageMenu works the same way with the long-pressed message, then hands
 * off to editMessage and deleteMessage. VisitorSheet nests Section and TitledText rows, and
 * VisitorCard saves the AI rating and remarks. AttachmentViewer pages through images, showing each
 * page's insight in an InsightBlock that uses copyInsight, while its share button calls
 * shareAttachment.
 */
package app.ui2

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ExitToApp
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.PersonAdd
import androidx.compose.material.icons.outlined.PersonRemove
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.SmartToy
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.AppContextHolder
import app.conversation.ActiveConversation
import app.conversation.InboxRepository
import app.models.ConversationDetail
import app.models.ImageInsight
import app.models.MessageAttachment
import app.models.MessagePayload
import app.models.Website
import com.dalrenia.android.R
import dates.DateFormats
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.body.ApiClient
import network.body.SupportApi
import util.ErrorMessages
import java.time.Instant

// The conversation's actions: top bar and overflow, message menu, visitor sheet with the AI
// rating, attachment viewer and image insights.

/**
 * The status button (Resolve, or Reopen when resolved) and the overflow menu: visitor info, star,
 * take over from or resume the AI, leave, unassign and assign to each other member.
 */
@Composable
internal fun ConversationMenu(
    detail: ConversationDetail?,
    scope: CoroutineScope,
    conversationId: String,
    showVisitor: MutableState<Boolean>,
    confirmLeave: MutableState<Boolean>,
    error: MutableState<Any?>,
) {
    if (detail != null) {
        val resolved = detail.status == "resolved"
        // The trailing Unit gives the lambda the () -> Unit type that the buttons' onClick needs;
        // without it the lambda would return the launched Job. One lambda serves both buttons, and
        // the resolved flag it captures decides what LoadStatusCoroutine is asked to do.
        val onClick = { scope.launch { LoadStatusCoroutine(resolved, conversationId, error).invoke(this) }; Unit }
        if (resolved) {
            Button(onClick = onClick, modifier = Modifier.height(36.dp)) { Text(stringResource(R.string.conv_reopen)) }
        } else {
            OutlinedButton(onClick = onClick, modifier = Modifier.height(36.dp)) { Text(stringResource(R.string.conv_resolve)) }
        }
    }
    // The flag lives across recompositions, so the menu stays open until an item or a dismissal
    // clears it.
    val expanded = remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { expanded.value = true }) { Icon(Icons.Outlined.MoreVert, stringResource(R.string.conv_actions)) }
        DropdownMenu(expanded = expanded.value, onDismissRequest = { expanded.value = false }) {
            // The menu closes before the action is launched, so it disappears at once however long
            // the suspend action takes. The run calls in the items below go through this local
            // function.
            fun run(action: suspend () -> Unit) {
                expanded.value = false
                scope.launch { action() }
            }
            if (detail != null) {
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.conv_visitor_info)) },
                    leadingIcon = { Icon(Icons.Outlined.Info, null) },
                    onClick = { expanded.value = false; showVisitor.value = true },
                )
                // The star label and icon follow detail.isStarred as last loaded, and both toggle
                // directions go through the same refreshVisitor call with 0. The unassign item
                // passes 1 to the same helper.
                DropdownMenuItem(
                    text = { Text(stringResource(if (detail.isStarred) R.string.conv_unstar else R.string.conv_star)) },
                    leadingIcon = { Icon(if (detail.isStarred) Icons.Outlined.Star else Icons.Outlined.StarBorder, null) },
                    onClick = { run { refreshVisitor(0, conversationId) } },
                )
            }
            // The AI item shows where the website's AI is on; a paused AI offers to resume.
            if (detail?.aiEnabled == true) {
                // The paused flag picks the label and icon and is passed to LoadStatusCoroutine in
                // the second position, unlike the status button, which passes its flag first.
                val paused = detail.aiPaused
                DropdownMenuItem(
                    text = { Text(stringResource(if (paused) R.string.conv_resume_ai else R.string.conv_take_over)) },
                    leadingIcon = { Icon(if (paused) Icons.Outlined.PlayArrow else Icons.Outlined.SmartToy, null) },
                    onClick = { run { LoadStatusCoroutine(conversationId, paused, error).invoke(scope) } },
                )
            }
            // The comparison with true turns a null detail or null handlers into false, so the
            // leave item needs a loaded detail with a matching handler.
            val joined = detail?.handlers?.any { it.id == ActiveConversation.conversation?.id } == true
            // Leaving is not offered on a resolved conversation, even to a handler.
            if (joined && detail?.status != "resolved") {
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.conv_leave_chat)) },
                    leadingIcon = { Icon(Icons.AutoMirrored.Outlined.ExitToApp, null) },
                    onClick = { expanded.value = false; confirmLeave.value = true },
                )
            }
            // Unassign shows only when someone is assigned.
            if (detail?.assignedUserId != null) {
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.conv_unassign)) },
                    leadingIcon = { Icon(Icons.Outlined.PersonRemove, null) },
                    onClick = { run { refreshVisitor(1, conversationId) } },
                )
            }
            // The current assignee is filtered out, so with members A, B and C and B assigned, the
            // menu offers A and C. While the detail is null, every participant whose id is not
            // null is listed.
            InboxRepository.participants.filter { it.id != detail?.assignedUserId }.forEach { member ->
                DropdownMenuItem(
                    text = { Text(stringResource(R.string.conv_assign_to, member.name)) },
                    leadingIcon = { Icon(Icons.Outlined.PersonAdd, null) },
                    onClick = { run { loadVisitor(conversationId, member) } },
                )
            }
        }
    }
}

/** Asks before leaving; leaving drops the user from the handlers, on the server too. */
@Composable
internal fun LeaveDialog(conversationId: String, scope: CoroutineScope, confirmLeave: MutableState<Boolean>, error: MutableState<Any?>) {
    // Nothing is composed while the flag is false, so callers can place this dialog
    // unconditionally.
    if (!confirmLeave.value) return
    AlertDialog(
        onDismissRequest = { confirmLeave.value = false },
        title = { Text(stringResource(R.string.conv_leave_title)) },
        text = { Text(stringResource(R.string.conv_leave_body)) },
        confirmButton = {
            TextButton(onClick = {
                confirmLeave.value = false
                scope.launch {
                    // leaveConversation returns a Result, and only its failure is shown, as a
                    // described message with the generic action text as the fallback.
                    InboxRepository.leaveConversation(conversationId).exceptionOrNull()?.let {
                        error.value = FailedState(ErrorMessages.describe(it, AppContextHolder.app.getString(R.string.conv_err_action)))
                    }
                    // The forced meta refresh runs after a failure too, so the screen shows the
                    // server's actual handler state either way.
                    InboxRepository.refreshMeta(conversationId, force = true)
                }
            }) { Text(stringResource(R.string.conv_leave_chat)) }
        },
        dismissButton = { TextButton(onClick = { confirmLeave.value = false }) { Text(stringResource(R.string.conv_cancel)) } },
    )
}

/** Changes a message's text on the server, then in the list. */
internal suspend fun editMessage(conversationId: String, message: MessagePayload, text: String, error: MutableState<Any?>) {
    // The server call goes first, so a failed request leaves the local list unchanged, and any
    // exception from either step ends up in the error state.
    try {
        SupportApi.editMessage(conversationId, message.messageId, text)
        // The local copy is stamped with the current instant as an ISO-8601 string instead of a
        // time returned by the server.
        InboxRepository.editMessage(conversationId, message.messageId, text, Instant.now().toString())
    } catch (e: Exception) {
        error.value = FailedState(ErrorMessages.describe(e, AppContextHolder.app.getString(R.string.conv_err_edit)))
    }
}

/** Deletes a message on the server, then reloads the list without it. */
internal suspend fun deleteMessage(conversationId: String, message: MessagePayload, error: MutableState<Any?>) {
    try {
        // Rather than removing the message locally, a forced reload follows the DELETE, so the
        // list matches the server afterwards. A failure in either the request or the reload shows
        // the delete error.
        ApiClient.request("/conversations/$conversationId/messages/${message.messageId}", "DELETE")
        InboxRepository.refreshMessages(conversationId, force = true)
    } catch (e: Exception) {
        error.value = FailedState(ErrorMessages.describe(e, AppContextHolder.app.getString(R.string.conv_err_delete)))
    }
}

/**
 * The long-pressed message's menu: edit and delete for the user's own messages, then the edit
 * dialog or the delete confirmation.
 */
@Composable
internal fun MessageMenu(conversationId: String, target: MutableState<MessagePayload?>, scope: CoroutineScope, error: MutableState<Any?>) {
    // target holds the long-pressed message. Clearing it removes the menu but not the dialogs,
    // which track their own state below.
    val message = target.value
    val editing = remember { mutableStateOf<MessagePayload?>(null) }
    val deleting = remember { mutableStateOf<MessagePayload?>(null) }
    // Keyed on the message, so each new long-press starts with the menu open, even when the
    // previous menu was closed by an item.
    val expanded = remember(message) { mutableStateOf(message != null) }
    if (message != null) {
        // A message counts as the user's own only when it was sent by an agent and its senderId
        // equals the string form of ActiveConversation's conversation id. When that conversation
        // is null, no message is own.
        val own = message.senderType == "agent" && message.senderId == ActiveConversation.conversation?.id?.toString()
        DropdownMenu(expanded = expanded.value, onDismissRequest = { target.value = null }) {
            // DropdownMenuContent returns a function that is applied to the menu's column scope.
            // The edit and delete callbacks only record the message, and the dialogs below react
            // to that.
            DropdownMenuContent(own, expanded, { editing.value = message }, { deleting.value = message }, false, {})(this)
        }
        // An item closes the menu; the long-press target goes with it.
        LaunchedEffect(expanded.value) { if (!expanded.value) target.value = null }
    }
    // The dialogs sit outside the message check because the target is cleared as soon as the menu
    // closes, which happens before a dialog is used.
    editing.value?.let { msg ->
        val text = remember(msg) { mutableStateOf(msg.content.orEmpty()) }
        AlertDialog(
            onDismissRequest = { editing.value = null },
            title = { Text(stringResource(R.string.conv_edit_title)) },
            text = { OutlinedTextField(text.value, { text.value = it }, Modifier.fillMaxWidth()) },
            confirmButton = {
                TextButton(enabled = text.value.isNotBlank(), onClick = {
                    editing.value = null
                    scope.launch { editMessage(conversationId, msg, text.value.trim(), error) }
                }) { Text(stringResource(R.string.conv_save)) }
            },
            dismissButton = { TextButton(onClick = { editing.value = null }) { Text(stringResource(R.string.conv_cancel)) } },
        )
    }
    // Deletion asks for confirmation, and the dialog is cleared before the request runs, so a
    // second tap cannot send it twice.
    deleting.value?.let { msg ->
        AlertDialog(
            onDismissRequest = { deleting.value = null },
            title = { Text(stringResource(R.string.conv_delete_title)) },
            text = { Text(stringResource(R.string.conv_delete_body)) },
            confirmButton = {
                TextButton(onClick = {
                    deleting.value = null
                    scope.launch { deleteMessage(conversationId, msg, error) }
                }) { Text(stringResource(R.string.conv_delete)) }
            },
            dismissButton = { TextButton(onClick = { deleting.value = null }) { Text(stringResource(R.string.conv_cancel)) } },
        )
    }
}

/**
 * The visitor sheet: the visitor's name, the conversation's fields, the AI feedback (where the AI
 * answered) and the visitor's own fields, with the conversation's website loaded.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun VisitorSheet(detail: ConversationDetail, show: MutableState<Boolean>) {
    if (!show.value) return
    // The loaded website resets whenever the conversation's website id changes, so a previous
    // conversation's name is never shown.
    val website = remember(detail.websiteId) { mutableStateOf<Website?>(null) }
    // With no website id, nothing is loaded and the website stays null.
    LaunchedEffect(detail.websiteId) {
        detail.websiteId?.let { JoinConversationCoroutine(it, website).loadWebsite() }
    }
    val visitor = detail.visitor
    // The title falls back from the visitor's name to the display name, then to the subject, then
    // to an empty string when the visitor and subject are both null.
    val title = visitor?.let { it.name ?: it.displayName } ?: detail.subject.orEmpty()
    ModalBottomSheet(onDismissRequest = { show.value = false }) {
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(horizontal = 20.dp).padding(bottom = 16.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            // The display name appears as a subtitle only when it is non-blank and differs from
            // the title, so it is not shown twice.
            val subtitle = visitor?.displayName?.takeIf { it.isNotBlank() && it != title }
            if (subtitle != null) Text(subtitle, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Section(stringResource(R.string.visitor_section_conversation)) {
                // The loaded website name replaces the detail's own only once it arrives, and
                // until then the detail's websiteName shows.
                VisitorDetailsContent(detail.copy(websiteName = website.value?.name ?: detail.websiteName), 0).invoke()
            }
            // The second section uses the same content builder with 1 and appears only when the AI
            // has answered.
            if (detail.hasAiResponse) {
                Section(stringResource(R.string.visitor_section_ai_feedback)) { VisitorDetailsContent(detail, 1).invoke() }
            }
            if (visitor != null) {
                Section(stringResource(R.string.visitor_section_visitor)) {
                    TitledText(stringResource(R.string.visitor_field_display_name), visitor.displayName)
                    // The name row is left out when it repeats the display name.
                    TitledText(stringResource(R.string.visitor_field_name), visitor.name?.takeIf { it != visitor.displayName })
                    TitledText(stringResource(R.string.visitor_field_email), visitor.email)
                    // Blank parts are dropped before joining, so a city of Lyon and code FR give
                    // "Lyon, FR", only a city gives "Lyon", and neither part gives an empty string
                    // that becomes null and hides the row.
                    val location = listOfNotNull(visitor.city?.takeIf { it.isNotBlank() }, visitor.countryCode?.takeIf { it.isNotBlank() }).joinToString(", ")
                    TitledText(stringResource(R.string.visitor_field_location), location.ifEmpty { null })
                    // The known device types are matched case-insensitively and translated, while
                    // any other value, such as "TV", is shown as sent.
                    val device = when (visitor.deviceType?.lowercase()) {
                        "desktop" -> stringResource(R.string.visitor_device_desktop)
                        "tablet" -> stringResource(R.string.visitor_device_tablet)
                        "mobile" -> stringResource(R.string.visitor_device_mobile)
                        else -> visitor.deviceType
                    }
                    TitledText(stringResource(R.string.visitor_field_device), device)
                    TitledText(stringResource(R.string.visitor_field_browser), visitor.browser)
                    TitledText(stringResource(R.string.visitor_field_system), visitor.os)
                    TitledText(stringResource(R.string.visitor_field_language), visitor.language)
                    TitledText(stringResource(R.string.visitor_field_first_seen), DateFormats.format(visitor.firstSeenAt))
                    TitledText(stringResource(R.string.visitor_field_last_seen), DateFormats.format(visitor.lastSeenAt))
                }
            }
            Spacer(Modifier.height(8.dp))
        }
    }
}

/**
 * Puts a styled heading above its content. It adds no container, so the content lays out directly
 * in the caller's column.
 */
@Composable
private fun Section(title: String, content: @Composable () -> Unit) {
    Text(
        title,
        Modifier.padding(top = 16.dp, bottom = 6.dp),
        style = MaterialTheme.typography.labelLarge,
        color = MaterialTheme.colorScheme.primary,
    )
    content()
}

/** A label over its value; an absent value leaves the row out. */
@Composable
internal fun TitledText(label: String, value: String?) {
    // Null, empty and whitespace-only values all hide the row, which lets callers pass optional
    // fields straight in.
    if (value.isNullOrBlank()) return
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
        Text(label, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}

/**
 * The AI's answer rated from 1 to 5 (a failed save puts the old rating back) and the remarks,
 * saved after typing pauses: Saving, then Saved for two seconds.
 */
@Composable
internal fun VisitorCard(visitor: ConversationDetail) {
    // The scope is tied to this card, so its launched saves are cancelled when the card leaves the
    // composition.
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    // The rating resets when another conversation is shown. An unrated answer starts at 0, so no
    // chip is selected.
    val rating = remember(visitor.id) { mutableIntStateOf(visitor.aiQualityRating ?: 0) }
    val remarks = remember(visitor.id) { mutableStateOf(visitor.aiQualityRemarks.orEmpty()) }
    // Idle, Saving and Saved drive the status line below, and the remarks handler sets it back to
    // Idle on every keystroke.
    val saveState = remember { mutableStateOf(SaveState.Idle) }
    val job = remember { mutableStateOf<Job?>(null) }
    val error = remember { mutableStateOf("") }
    val title = visitor.subject.orEmpty()
    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        (1..5).forEach { value ->
            FilterChip(
                selected = rating.intValue == value,
                onClick = {
                    val old = rating.intValue
                    rating.intValue = value
                    scope.launch {
                        // The chip shows the new rating before the save finishes. If submit
                        // returns false, the previous value comes back, so with 3 shown a tap on 5
                        // shows 5 and then returns to 3 on failure.
                        if (!ChatScreens.submit(visitor, title, error, value, remarks.value)) rating.intValue = old
                    }
                },
                label = { Text(value.toString()) },
            )
        }
    }
    // Every change replaces the stored job, so at most one remarks save is pending at a time.
    OutlinedTextField(
        value = remarks.value,
        onValueChange = { text ->
            remarks.value = text
            saveState.value = SaveState.Idle
            // Only the latest text is saved: each change cancels the save still waiting.
            job.value?.cancel()
            job.value = scope.launch { StatusSaveCoroutine(text, saveState, rating, visitor, title, error).invoke(this) }
        },
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        placeholder = { Text(stringResource(R.string.visitor_ai_remarks_placeholder)) },
    )
    when (saveState.value) {
        SaveState.Saving -> Text(stringResource(R.string.visitor_ai_saving), style = MaterialTheme.typography.labelSmall)
        SaveState.Saved -> Text(stringResource(R.string.visitor_ai_saved), style = MaterialTheme.typography.labelSmall)
        SaveState.Idle -> {}
    }
    // An empty string means no error, and any message set by submit or the remarks save shows
    // here.
    if (error.value.isNotEmpty()) Text(error.value, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
    // The rater's name line appears only when the detail carries it.
    visitor.aiQualityRatedByName?.let {
        Text(stringResource(R.string.visitor_ai_rated_by, it), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

/** Hands the attachment's URL to another app. */
internal fun shareAttachment(context: Context, attachment: MessageAttachment) {
    // Only the URL is shared, as plain text, not the file itself.
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, attachment.url)
    try {
        // The new-task flag lets this start from a context that is not an Activity. When no app
        // can take the intent, the exception is swallowed and nothing happens.
        context.startActivity(Intent.createChooser(send, context.getString(R.string.image_viewer_share_chooser)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (_: ActivityNotFoundException) {
    }
}

/** Copies an insight's text to the clipboard and says so. */
internal fun copyInsight(context: Context, text: String) {
    // The safe cast yields null when the service is missing, and the user then gets the failure
    // toast instead of a crash.
    val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    if (manager == null) {
        Toast.makeText(context, context.getString(R.string.image_copy_failed), Toast.LENGTH_SHORT).show()
    } else {
        manager.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.image_insight_text_label), text))
        Toast.makeText(context, context.getString(R.string.image_copied), Toast.LENGTH_SHORT).show()
    }
}

/**
 * The images of a message, one page each: close, "i / n", share and open link over the picture,
 * shown and hidden by a tap on it; a double tap zooms. The page's insight shows below.
 */
@Composable
internal fun AttachmentViewer(conversationId: String, images: MutableState<List<MessageAttachment>>, start: Int, messageIdOf: (MessageAttachment) -> String?) {
    val list = images.value
    // Returning early also keeps the coerceIn below from getting an empty range, which it would
    // reject. An empty list is also how the viewer is closed.
    if (list.isEmpty()) return
    // The start page is clamped into range, so a start of 7 with three images opens page 2 and a
    // negative start opens page 0.
    val pager = rememberPagerState(initialPage = start.coerceIn(0, list.lastIndex)) { list.size }
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // The controls start visible and keep their state as the user swipes between pages.
    val controls = remember { mutableStateOf(true) }
    // Turning off the platform default width lets the black box fill the whole screen, and
    // dismissal empties the shared list to close the viewer.
    Dialog(onDismissRequest = { images.value = emptyList() }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            HorizontalPager(pager, Modifier.fillMaxSize()) { page ->
                val attachment = list[page]
                Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(Modifier.weight(1f).fillMaxWidth()) {
                        // The tap callback toggles the controls overlay for all pages at once.
                        ChatScreens.PreviewDialog(attachment.url, attachment.contentType) { controls.value = !controls.value }
                    }
                    // The insight is looked up by the attachment's message id in the
                    // conversation's map. A missing id, map or entry shows no block.
                    val insight = messageIdOf(attachment)?.let { InboxRepository.draftsByConversation[conversationId]?.get(it) }
                    if (insight != null) InsightBlock(insight)
                }
            }
            if (controls.value) Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = { images.value = emptyList() }) {
                    Icon(Icons.Outlined.Close, stringResource(R.string.image_viewer_close), tint = Color.White)
                }
                // The counter is one-based, so the first of three images reads "1 / 3".
                Text("${pager.currentPage + 1} / ${list.size}", Modifier.weight(1f), color = Color.White, fontWeight = FontWeight.SemiBold)
                // Share and open read the current page when tapped, so they act on whichever image
                // is showing.
                IconButton(onClick = { shareAttachment(context, list[pager.currentPage]) }) {
                    Icon(Icons.Outlined.Share, stringResource(R.string.image_viewer_share), tint = Color.White)
                }
                IconButton(onClick = { uriHandler.openUri(list[pager.currentPage].url) }) {
                    Icon(Icons.AutoMirrored.Outlined.OpenInNew, stringResource(R.string.image_viewer_open_in_browser), tint = Color.White)
                }
            }
        }
    }
}

/** An image's insight: its summary, and its text behind a toggle, with copy. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun InsightBlock(insight: ImageInsight) {
    val context = LocalContext.current
    // Each block starts collapsed, and its state is kept per page composition.
    val expanded = remember { mutableStateOf(false) }
    // The outer padding is a margin outside the background and the inner padding is space inside
    // it, because modifiers apply in order.
    Column(Modifier.fillMaxWidth().padding(12.dp).background(MaterialTheme.colorScheme.surfaceContainerHigh).padding(10.dp)) {
        insight.summary?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        val text = insight.extractedText
        // The toggle and copy row exists only when there is non-blank extracted text.
        if (!text.isNullOrBlank()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The toggle label takes a different glyph when open and closed, and tapping
                // anywhere on it flips the state.
                Text(
                    stringResource(R.string.image_insight_text_toggle, if (expanded.value) "\u25be" else "\u25b8"),
                    Modifier.weight(1f).clickable { expanded.value = !expanded.value },
                    style = MaterialTheme.typography.labelLarge,
                    color = MaterialTheme.colorScheme.secondary,
                )
                // Copy always takes the full text, even while it is collapsed.
                IconButton(onClick = { copyInsight(context, text) }) {
                    Icon(Icons.Outlined.ContentCopy, stringResource(R.string.image_insight_copy))
                }
            }
            if (expanded.value) Text(text, style = MaterialTheme.typography.bodySmall)
        }
    }
}
