/*
 * Holds the conversation screen's helpers. Entering and leaving a conversation keep two pieces of
 * shared state in step: RealtimeConnection.account, the socket's active conversation, and the
 * inbox's selected id. Both are changed only when they still name that conversation, so entering
 * and leaving several in turn works out. Attachments picked in the composer pass through
 * copyToCache, displayName and compressImage before the upload sends them. The rest draws
 * messages, the AI's draft and the image viewer, and stores the AI rating.
 */
package app.ui2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AttachFile
import androidx.compose.material.icons.outlined.Image
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.AppContextHolder
import coil.ImageLoader
import coil.compose.AsyncImage
import network.body.ApiClient
import androidx.compose.runtime.MutableState
import app.conversation.InboxRepository
import app.models.ConversationDetail
import network.body.SupportApi
import util.ErrorMessages
import app.conversation.InboxFilterStore
import app.conversation.ConversationStore
import app.models.MessageAttachment
import app.models.MessagePayload
import app.realtime.ActiveConversationIntent
import app.realtime.RealtimeConnection
import app.ui.theme.AppTheme
import com.dalrenia.android.R
import dates.DateFormats
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

/** The conversation screen's parts and the work its actions hand over. */
internal object ChatScreens {

    /**
     * Entering a conversation: it is selected and its marks seen; the socket leaves the one open
     * before, then subscribes to and views this one (again, if it was already the active one).
     */
    fun enterConversation(conversationId: String) {
        InboxFilterStore.selectedConversationId.value = conversationId
        // Runs on every entry, including entry to the conversation that is already active.
        ConversationStore.forgetConversation(conversationId)
        val previous = RealtimeConnection.account
        // Example: with A active, entering B leaves A, drops A's lastTypingSent entry and records
        // B. Entering B again skips this block, but the subscribe and view below still go out.
        if (previous?.conversationId != conversationId) {
            if (previous != null) {
                RealtimeConnection.sendPayload(mapOf("type" to "leave_conversation", "conversation_id" to previous.conversationId))
                RealtimeConnection.lastTypingSent.remove(previous.conversationId)
            }
            RealtimeConnection.account = ActiveConversationIntent(conversationId, null)
        }
        // Sent on every entry, in this order: subscribe first, then view.
        RealtimeConnection.sendPayload(mapOf("type" to "subscribe", "conversation_id" to conversationId))
        RealtimeConnection.sendPayload(mapOf("type" to "view_conversation", "conversation_id" to conversationId))
    }

    /** Leaving the screen: the socket leaves; the active and selected ids clear if still this one. */
    fun leaveConversation(conversationId: String) {
        // Cleared only if it still names this conversation, so a late leave from a screen that has
        // already been replaced does not wipe the newer conversation's record.
        if (RealtimeConnection.account?.conversationId == conversationId) RealtimeConnection.account = null
        // The leave is sent even when another conversation has since become active.
        RealtimeConnection.sendPayload(mapOf("type" to "leave_conversation", "conversation_id" to conversationId))
        val selected = InboxFilterStore.selectedConversationId
        if (selected.value == conversationId) selected.value = null
    }

    /** Copies a picked file into a temporary file of the cache directory. */
    fun copyToCache(context: Context, uri: Uri): File {
        // With a null suffix the JDK names the file with ".tmp". The caller owns the file and must
        // delete it; uploadAttachment does that through its compress or finally step.
        val file = File.createTempFile("dalrenia-src-", null, context.cacheDir)
        // A provider that returns no stream becomes an exception, which attach shows as an upload
        // error.
        val input = context.contentResolver.openInputStream(uri) ?: throw IllegalStateException("Could not read attachment")
        // Both streams close through use, even when the copy throws.
        input.use { source -> file.outputStream().use { source.copyTo(it, 8192) } }
        return file
    }

    /** The name the provider gives the file, else the last part of its path. */
    fun displayName(context: Context, uri: Uri): String {
        // Any query failure, such as a denied permission, yields null here, which moves on to the
        // path fallback.
        val fromProvider = runCatching {
            // An empty cursor gives null; use closes the cursor either way.
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            }
        }.getOrNull()
        // Example: a decoded last segment "primary:DCIM/a.jpg" gives "a.jpg". When there is no
        // segment at all, the name is "attachment".
        return fromProvider ?: uri.lastPathSegment?.substringAfterLast('/') ?: "attachment"
    }

    /**
     * Decodes the image turned upright by its EXIF orientation, at most 1920 px on its long edge,
     * and writes it as JPEG at quality 72, or 48 when that is over 1.2 MB.
     */
    fun compressImage(file: File, cacheDir: File): File {
        // The first decode reads only the dimensions, so a large photo is never held in memory at
        // full size.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        // A file that is not a decodable image reports zero or negative bounds and fails here with
        // the localised read error.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw IllegalStateException(AppContextHolder.app.getString(R.string.inbox_error_image_read))
        }
        val longEdge = maxOf(bounds.outWidth, bounds.outHeight)
        // Example: for a 4032×3024 photo, 4032 and then 2016 are both over 1920, so sampleSize
        // becomes 4 and the decode is about 1008×756.
        var sampleSize = 1
        // Halves until within 1920; the exact cap follows after the rotation.
        while (longEdge / sampleSize > 1920) sampleSize *= 2
        // This decode can still fail when memory or the data give out, and it fails with the same
        // read error.
        var bitmap = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sampleSize })
            ?: throw IllegalStateException(AppContextHolder.app.getString(R.string.inbox_error_image_read))
        // A missing or unreadable EXIF block counts as normal orientation.
        val orientation = runCatching {
            ExifInterface(file.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        }.getOrDefault(ExifInterface.ORIENTATION_NORMAL)
        val matrix = Matrix()
        // Matrix's post and pre calls return a Boolean, so turned is true only for the seven
        // listed orientations; any other value keeps the decoded bitmap.
        val turned = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.preScale(-1f, 1f)
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.preScale(1f, -1f)
            // A transpose is a 90° turn followed by a mirror, and a transverse is a 270° turn
            // followed by a mirror.
            ExifInterface.ORIENTATION_TRANSPOSE -> matrix.postRotate(90f).also { matrix.postScale(-1f, 1f) }
            ExifInterface.ORIENTATION_TRANSVERSE -> matrix.postRotate(270f).also { matrix.postScale(-1f, 1f) }
            else -> false
        }
        if (turned) bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        val edge = maxOf(bitmap.width, bitmap.height)
        // This scales to exactly 1920 px on the long edge and keeps the aspect. Example: 2000×1500
        // becomes 1920×1440. maxOf(1, …) stops a very thin image from reaching zero width or
        // height.
        if (edge > 1920) {
            val scale = 1920f / edge
            bitmap = Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true)
        }
        // The finally recycles the bitmap after either write, and also when a write throws.
        try {
            val first = writeJpeg(bitmap, cacheDir, 72)
            // The limit is 1,200,000 bytes. The quality-48 file that follows is returned whatever
            // its size.
            if (first.length() <= 1_200_000L) return first
            first.delete()
            return writeJpeg(bitmap, cacheDir, 48)
        } finally {
            bitmap.recycle()
        }
    }

    /**
     * Each call makes a new ".jpg" temp file in cacheDir, and the caller deletes it.
     */
    private fun writeJpeg(bitmap: Bitmap, cacheDir: File, quality: Int): File {
        val out = File.createTempFile("dalrenia-img-", ".jpg", cacheDir)
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
        return out
    }

    /**
     * One message: sender and time above a bubble with its Markdown text and attachments. The
     * visitor writes on the left, agents and the AI on the right; internal notes are tinted. A
     * long press asks for the message's menu; a tap on an image attachment opens the viewer.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun MessageRow(
        message: MessagePayload,
        visitorName: String,
        onLongPress: () -> Unit,
        onOpenImage: (List<MessageAttachment>, Int) -> Unit,
    ) {
        // Only the exact strings "visitor" and "bot" get special treatment; every other sender
        // type is drawn on the agent side.
        val fromVisitor = message.senderType == "visitor"
        // An agent without a name gets "", which the takeIf below drops from the meta line.
        val sender = when {
            fromVisitor -> message.senderName ?: visitorName
            message.senderType == "bot" -> message.senderName ?: stringResource(R.string.conv_ai_sender)
            else -> message.senderName ?: ""
        }
        // A note is checked first, so even a visitor's internal note gets the note tint.
        val container = when {
            message.isInternal -> AppTheme.LocalAppColors.current.overlay
            fromVisitor -> MaterialTheme.colorScheme.surfaceContainerHigh
            else -> MaterialTheme.colorScheme.primaryContainer
        }
        // onPrimaryContainer is used only on primaryContainer bubbles, which are agent and AI
        // messages that are not notes.
        val textColor = if (fromVisitor || message.isInternal) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onPrimaryContainer
        Column(
            Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
            horizontalAlignment = if (fromVisitor) Alignment.Start else Alignment.End,
        ) {
            // Parts that are absent are skipped. A named agent's edited note reads "name · note
            // label · time · edited label".
            val meta = listOfNotNull(
                sender.takeIf { it.isNotBlank() },
                if (message.isInternal) stringResource(R.string.conv_internal_note) else null,
                DateFormats.time(message.createdAt),
                if (message.editedAt != null) stringResource(R.string.conv_edited) else null,
            ).joinToString(" · ")
            Text(meta, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            // Clipping before the background rounds the colour, and clickable comes after the clip
            // so its ripple stays inside the corners. The empty onClick means only the long press
            // does anything.
            Column(
                Modifier
                    .padding(top = 2.dp)
                    .widthIn(max = 320.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(container)
                    .combinedClickable(onClick = {}, onLongClick = onLongPress)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                // A message with only attachments draws no text block.
                val text = message.content.orEmpty()
                if (text.isNotBlank()) {
                    MarkdownRenderer.Markdown(text, textColor, MaterialTheme.typography.bodyMedium)
                }
                val attachments = message.attachments.orEmpty()
                attachments.forEachIndexed { index, attachment ->
                    AttachmentLine(attachment) {
                        // The index counts images only. Example: for [pdf, img1, img2], tapping
                        // img2 opens [img1, img2] at index 1. Tapping the pdf does nothing.
                        val images = attachments.filter { it.contentType.startsWith("image/") }
                        if (attachment.contentType.startsWith("image/")) onOpenImage(images, images.indexOf(attachment))
                    }
                }
            }
        }
    }

    @Composable
    private fun AttachmentLine(attachment: MessageAttachment, onClick: () -> Unit) {
        // Images get the image icon and every other type gets the file icon. The name stays on one
        // line and is cut with an ellipsis.
        Row(
            Modifier.clickable(onClick = onClick),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Icon(
                if (attachment.contentType.startsWith("image/")) Icons.Outlined.Image else Icons.Outlined.AttachFile,
                null,
                Modifier.size(18.dp),
            )
            Text(attachment.filename, maxLines = 1, overflow = TextOverflow.Ellipsis, fontWeight = FontWeight.Medium)
        }
    }

    /** Loads the viewer's images through the app's own HTTP client. */
    private val imageLoader by lazy { ImageLoader.Builder(AppContextHolder.context).okHttpClient(ApiClient.httpClient).build() }

    /**
     * An attachment's image at [url] drawn to fit the page; [mime] is its type. A tap is [onClick];
     * a double tap zooms to 2.5x and back.
     */
    @Composable
    fun PreviewDialog(url: String, mime: String, onClick: () -> Unit) {
        // The zoom is not keyed to url, so a new url keeps the current scale. Tap detection
        // restarts, because it is keyed to url.
        val scale = remember { mutableStateOf(1f) }
        // graphicsLayer scales around the view's centre by default, so the zoom magnifies the
        // middle and has no panning.
        AsyncImage(
            model = url,
            contentDescription = null,
            imageLoader = imageLoader,
            modifier = Modifier.fillMaxSize()
                .pointerInput(url) { detectTapGestures(onTap = { onClick() }, onDoubleTap = { scale.value = if (scale.value > 1f) 1f else 2.5f }) }
                .graphicsLayer(scaleX = scale.value, scaleY = scale.value),
            contentScale = ContentScale.Fit,
        )
    }

    /** The AI's answer while it is being written, as a message from the AI. */
    @Composable
    fun DraftRow(conversationId: String, text: String, visitorName: String) {
        // The payload is built for the draft only: the fixed id "ai-draft", the largest Int as its
        // sequence, and an ellipsis character while the text is still blank. Long press and image
        // opening do nothing here.
        MessageRow(
                MessagePayload(
                    messageId = "ai-draft",
                    conversationId = conversationId,
                    sequence = Int.MAX_VALUE,
                    senderType = "bot",
                    content = text.ifBlank { "\u2026" },
                ),
                visitorName,
                onLongPress = {},
                onOpenImage = { _, _ -> },
            )
    }

    // The message menu's items: edit, delete; helpful, not helpful.
    val editLabel: @Composable () -> Unit = { Text(stringResource(R.string.conv_edit)) }
    /**
     * Each label is a composable lambda, so its string is looked up when the menu item is drawn.
     */
    val deleteLabel: @Composable () -> Unit = { Text(stringResource(R.string.conv_delete)) }
    val helpfulLabel: @Composable () -> Unit = { Text(stringResource(R.string.conv_helpful)) }
    val notHelpfulLabel: @Composable () -> Unit = { Text(stringResource(R.string.conv_not_helpful)) }

    /**
     * Stores the AI answer's [rating] with the [remarks]; a failure's message goes to [error].
     * True when the server took it.
     */
    suspend fun submit(detail: ConversationDetail, title: String, error: MutableState<String>, rating: Int, remarks: String): Boolean =
        try {
            // The order is: store the rating, clear any earlier error, force a refresh of the
            // conversation's meta, then answer true. An exception from the refresh lands in the
            // generic catch below.
            SupportApi.rateAiQuality(detail.id, rating, remarks)
            error.value = ""
            InboxRepository.refreshMeta(detail.id, force = true)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other failure shows its description, or the generic action error as the
            // fallback, and answers false.
            error.value = ErrorMessages.describe(e, AppContextHolder.app.getString(R.string.conv_err_action))
            false
        }

    /** Saves the remarks [text] with the rating they go with. */
    suspend fun submitPendingMessage(detail: ConversationDetail, title: String, error: MutableState<String>, rating: Int, text: String): Boolean =
        submit(detail, title, error, rating, text)
}
