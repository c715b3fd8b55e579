package app.ui2

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material.icons.outlined.PhotoCamera
import androidx.compose.material3.AssistChip
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import app.AppContextHolder
import app.conversation.DraftStore
import app.media.ImageResult
import app.models.Snippet
import app.realtime.RealtimeConnection
import com.dalrenia.android.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.body.SentAttachment
import util.ErrorMessages
import java.io.File
import java.util.UUID

// The composer's actions that ChatScreenContent calls.

/** The @-mention the cursor stands in: from an '@' at a word start up to the cursor, no spaces. */
internal fun findMentionQuery(value: TextFieldValue): SnippetTrigger? {
    if (!value.selection.collapsed) return null
    val end = value.selection.end
    val before = value.text.substring(0, end)
    val at = before.lastIndexOf('@')
    if (at < 0 || (at > 0 && !before[at - 1].isWhitespace())) return null
    val query = before.substring(at + 1)
    if (query.any { it.isWhitespace() }) return null
    return SnippetTrigger(at, end, query)
}

/** Puts the snippet's text in place of the mention, the cursor after it, and saves the draft. */
internal fun insertSnippet(conversationId: String, inputState: MutableState<TextFieldValue>, snippet: Snippet) {
    val token = findMentionQuery(inputState.value) ?: return
    val text = inputState.value.text
    val start = token.start.coerceIn(0, text.length)
    val end = token.end.coerceIn(start, text.length)
    val updated = text.substring(0, start) + snippet.content + text.substring(end)
    val cursor = start + snippet.content.length
    inputState.value = TextFieldValue(updated, TextRange(cursor))
    saveDraft(conversationId, updated)
}

// An empty field removes the draft instead of storing an empty one.
private fun saveDraft(conversationId: String, text: String) {
    if (text.isEmpty()) DraftStore.drafts.remove(conversationId) else DraftStore.drafts[conversationId] = text
}

/**
 * Takes the field's new value; a change of text (not of selection alone) saves the draft and,
 * outside note mode, tells the visitor whether the agent is typing.
 */
internal fun updateDraft(
    conversationId: String,
    inputState: MutableState<TextFieldValue>,
    noteMode: MutableState<Boolean>,
    value: TextFieldValue,
) {
    val unchanged = value.text == inputState.value.text
    inputState.value = value
    if (unchanged) return
    saveDraft(conversationId, value.text)
    if (!noteMode.value) RealtimeConnection.sendTyping(conversationId, value.text.isNotBlank())
}

/** Switches between reply and internal note; a note is not typed to the visitor. */
internal fun toggleNoteMode(conversationId: String, noteMode: MutableState<Boolean>) {
    noteMode.value = !noteMode.value
    if (noteMode.value) RealtimeConnection.sendTyping(conversationId, false)
}

/** Joins the conversation, so that replies may be sent; a second tap waits for the first. */
internal fun generateReply(
    scope: CoroutineScope,
    joining: MutableState<Boolean>,
    conversationId: String,
    status: MutableState<UploadState>,
) {
    if (joining.value) return
    joining.value = true
    scope.launch { JoinConversationCoroutine(conversationId, status, joining).join() }
}

/**
 * The send button: nothing is sent for blank text without attachments, nor while a send or an
 * upload runs. Only attachments that finished uploading go with the message.
 */
internal fun sendMessage(
    draft: String,
    hasAttachments: Boolean,
    busy: Boolean,
    scope: CoroutineScope,
    status: MutableState<UploadState>,
    attachments: MutableState<List<PendingAttachment>>,
    conversationId: String,
    noteMode: MutableState<Boolean>,
    inputState: MutableState<TextFieldValue>,
) {
    val text = draft.trim()
    if (text.isEmpty() && !hasAttachments) return
    if (status.value == SendingState || busy) return
    // Set before the launch, so a second tap meanwhile stops at the check above.
    status.value = SendingState
    val withUploads = attachments.value.filter { it.uploaded != null }
    val uploaded = ArrayList(withUploads.mapNotNull { it.uploaded })
    scope.launch {
        SendMessageCoroutine(uploaded, conversationId, text, draft, ArrayList(withUploads), noteMode, inputState, attachments, status).run()
    }
}

/** Adds a picked or captured file to the attachments and uploads it. */
internal fun attach(
    context: Context,
    scope: CoroutineScope,
    uri: Uri,
    cameraFile: File?,
    attachments: MutableState<List<PendingAttachment>>,
    status: MutableState<UploadState>,
) {
    val filename = cameraFile?.name ?: ChatScreens.displayName(context, uri)
    val attachment = PendingAttachment(UUID.randomUUID().toString(), uri, filename, null, null, cameraFile)
    attachments.value = attachments.value + attachment
    scope.launch {
        val upload = runCatching { uploadAttachment(context, uri, filename) }
        val error = upload.exceptionOrNull()?.let {
            ErrorMessages.describe(it, AppContextHolder.app.getString(R.string.conv_err_upload))
        }
        // Only the entry with the same id changes; one removed meanwhile stays removed.
        attachments.value = attachments.value.map { item ->
            if (item.localId != attachment.localId) item
            else if (error == null) item.copy(uploaded = upload.getOrThrow())
            else item.copy(error = error)
        }
        // A failed upload shows on the item and in the composer's status line.
        if (error != null) status.value = FailedState(error)
    }
}

/** Copies the file to the cache, shrinks an image, and uploads it (presign, PUT, confirm). */
internal suspend fun uploadAttachment(context: Context, uri: Uri, filename: String): SentAttachment =
    withContext(Dispatchers.IO) {
        val source = ChatScreens.copyToCache(context, uri)
        val type = context.contentResolver.getType(uri) ?: "application/octet-stream"
        val image = if (type.startsWith("image/")) {
            ImageResult(ChatScreens.compressImage(source, context.cacheDir), "image/jpeg").also { source.delete() }
        } else {
            ImageResult(source, type)
        }
        val name = if (image.mimeType == "image/jpeg" && type != "image/jpeg") filename.substringBeforeLast('.') + ".jpg" else filename
        val result = try {
            UploadAttachmentCoroutine(image, name, image.file.length()).invoke(this)
        } finally {
            image.file.delete()
        }
        SentAttachment(result.objectKey, result.filename, result.contentType, result.fileSize, result.url)
    }

/** The snippets matching the mention being typed; a tap inserts one. */
@Composable
internal fun SnippetSuggestions(snippets: List<Snippet>, onPick: (Snippet) -> Unit) {
    if (snippets.isEmpty()) return
    Column(Modifier.fillMaxWidth().padding(bottom = 6.dp)) {
        snippets.forEach { snippet ->
            Column(
                Modifier
                    .fillMaxWidth()
                    .clickable { onPick(snippet) }
                    .padding(horizontal = 8.dp, vertical = 6.dp)
            ) {
                Text("@" + snippet.shortcut, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
                Text(
                    snippet.title ?: snippet.content,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

/** The attachments waiting to go: name, a spinner while uploading, the error, and remove. */
@Composable
internal fun AttachmentRow(attachments: List<PendingAttachment>, onRemove: (PendingAttachment) -> Unit) {
    if (attachments.isEmpty()) return
    Row(
        Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(bottom = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        attachments.forEach { attachment ->
            AssistChip(
                onClick = { onRemove(attachment) },
                label = {
                    Text(
                        attachment.error ?: attachment.filename,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        color = if (attachment.error != null) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface,
                    )
                },
                leadingIcon = {
                    if (attachment.uploaded == null && attachment.error == null) {
                        CircularProgressIndicator(Modifier.size(14.dp), strokeWidth = 2.dp)
                    } else {
                        Icon(Icons.Outlined.Image, null, Modifier.size(16.dp))
                    }
                },
                trailingIcon = { Icon(Icons.Outlined.Close, stringResource(R.string.conv_remove_attachment), Modifier.size(16.dp)) },
            )
        }
    }
}

/** The attach menu: choose photos, or take one with the camera into a cache file. */
@Composable
internal fun AttachmentMenuItems(
    menuExpanded: MutableState<Boolean>,
    pickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, *>,
    status: MutableState<UploadState>,
    context: Context,
    pendingPhotoUri: MutableState<Uri?>,
    cameraLauncher: ManagedActivityResultLauncher<Intent, *>,
) {
    DropdownMenuItem(
        text = { Text(stringResource(R.string.conv_choose_photos)) },
        leadingIcon = { Icon(Icons.Outlined.Image, null) },
        onClick = {
            menuExpanded.value = false
            pickerLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
        },
    )
    DropdownMenuItem(
        text = { Text(stringResource(R.string.conv_take_photo)) },
        leadingIcon = { Icon(Icons.Outlined.PhotoCamera, null) },
        onClick = {
            menuExpanded.value = false
            val file = File(context.cacheDir, "camera").apply { mkdirs() }
                .let { File(it, "photo-" + System.currentTimeMillis() + ".jpg") }
            val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            pendingPhotoUri.value = uri
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            // A device without a camera app answers with no activity: shown as a failure.
            runCatching { cameraLauncher.launch(intent) }.onFailure {
                status.value = FailedState(context.getString(R.string.conv_err_upload))
            }
        },
    )
}

/** The field's placeholder: the note or the reply hint. */
@Composable
internal fun InputPlaceholder(noteMode: Boolean) {
    Text(stringResource(if (noteMode) R.string.conv_note_placeholder else R.string.conv_reply_placeholder))
}
