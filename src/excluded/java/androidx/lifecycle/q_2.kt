/*
 * Runs one of several suspend jobs chosen by the integer i_2, reading its inputs from the untyped
 * fields j and k and casting them to whatever that job expects. The jobs cover binding a lifecycle
 * scope, logging out over HTTP, handling realtime WebSocket open and message events, preparing
 * image attachments, sending read receipts and swapping a job into a shared slot. The WebSocket,
 * read-receipt and resubscribe jobs share mutable state through the RealtimeConnection singleton,
 * comparing sockets by identity so that stale sockets are ignored. The image path reads and
 * orients the bitmap in invoke, then hands it to finishScaled to cap its size and compress it.
 */
package androidx.lifecycle

import app.ui.lambda.m_2
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.SystemClock
import app.signin.c1_2
import app.signin.j1_2
import app.signin.m1_2
import com.dalrenia.android.R
import coordination.JobSlot
import core.AppContextHolder
import app.ui.r1_2
import app.ui.x_2
import imaging.ImageCompressor
import app.coroutines.CoroutineBlock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import loops.ConnectionBlock
import media.CompressedImage
import app.models.ChatEvent
import app.models.Connected
import model.ConnectionState
import model.MessageItem
import model.PingEvent
import model.ReadReceipt
import model.UnknownEvent
import app.models.WsTokenResponse
import network.body.ApiClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.WebSocket
import app.realtime.ActiveConversationIntent
import app.realtime.RealtimeConnection
import realtime.RealtimeSession
import results.ImageResult
import app.conversation.ConversationStore
import strings.TextUtils2
import app.dispatch.SwitchTask
import y0.w7_2
import y0.x7_2
import java.io.File
import java.util.concurrent.CancellationException

// Several suspend blocks share this class; i_2 selects which one runs.
class q_2(
    var j: Any?,
    val k: Any?,
    val i_2: Int
) : suspend (CoroutineScope) -> Any? {

    /**
     * Leaves j null, for jobs that only need k; a job that casts j must be built with the primary
     * constructor.
     */
    constructor(k: Any?, i_2: Int) : this(null, k, i_2)

    override suspend fun invoke(scope: CoroutineScope): Any? {
        when (i_2) {
            0 -> {
                val task = k as LifecycleCoroutineScopeImpl
                val lifecycle = task.lifecycle
                // Lifecycle.State is ordered with DESTROYED below INITIALIZED, so only a destroyed
                // lifecycle fails this check, and its scope is cancelled instead of being
                // observed.
                if (lifecycle.currentState.compareTo(Lifecycle.State.INITIALIZED) >= 0) {
                    lifecycle.addObserver(task)
                } else scope.coroutineContext.cancel(null)
                return Unit
            }
            1 -> {
                val context = scope.coroutineContext
                val task = k as SwitchTask
                try {
                    val completionHandle = r1_2()
                    // The handle is created and linked to the current job before the loop, so the
                    // loop below can read the state that registration left.
                    completionHandle.j = x_2.q(context.job, true, completionHandle)
                    val stateUpdater = r1_2.k
                    // Wait until the handle is registered or the job is already being interrupted.
                    while (true) {
                        val state = stateUpdater.get(completionHandle)
                        // State 0 passes once the compare-and-set from 0 to 0 succeeds; states 2
                        // and 3 also reach the payload read, and any other state ends in r1_2.n
                        // followed by a throw.
                        if (state != 0) {
                            if (state != 2 && state != 3) {
                                r1_2.n(state)
                                throw NullPointerException()
                            }
                        } else if (!stateUpdater.compareAndSet(completionHandle, state, 0)) {
                            continue
                        }
                        try {
                            val value = task.payload as ImageResult
                            return ImageResult.of(value)
                        } finally {
                            // Runs whether the payload cast succeeds or throws, so the handle is
                            // always released once the payload has been read.
                            completionHandle.m()
                        }
                    }
                } catch (__: InterruptedException) {
                    // An interrupt seen here is reported as coroutine cancellation, with the
                    // interrupt kept as the cause.
                    throw CancellationException("Blocking call was interrupted due to parent cancellation").initCause(__)
                }
            }
            2 -> {
                val url = TextUtils2.join(m_2.Q0('/'), "/auth/logout")
                val requestBuilder = Request.Builder()
                requestBuilder.url(url)
                val requestBody = "{}".toRequestBody("application/json; charset=utf-8".toMediaType())
                requestBuilder.method("POST", requestBody)
                requestBuilder.header("Authorization", "Bearer ${k as String}")
                requestBuilder.header("Accept", "application/json")
                val request = requestBuilder.build()
                try {
                    // This call blocks. The status code is not checked, so any HTTP response,
                    // including an error status, becomes success; only thrown errors such as
                    // network failures or a failed cast become failure.
                    val response = ApiClient.httpClient.newCall(request).execute()
                    response.close()
                    return Result.success(Unit)
                } catch (err: Throwable) {
                    return Result.failure<Unit>(err)
                }
            }
            3 -> {
                val session = j as WebSocket
                val event = k as ChatEvent
                // Events from a socket that has since been replaced are dropped, and they do not
                // refresh the activity timestamp either.
                if (session === RealtimeConnection.webSocket) {
                    RealtimeConnection.timestamp = SystemClock.elapsedRealtime()
                    if (event is Connected) {
                        val sessionId = event.sessionId
                        // Only the first Connected event on the current socket sets up the
                        // session, so a repeated Connected event cannot bump the generation again
                        // or start a second connection job.
                        if (session === RealtimeConnection.webSocket && RealtimeConnection.session == null) {
                            val generation = ++RealtimeConnection.sessionCounter
                            RealtimeConnection.session = RealtimeSession(sessionId, generation)
                            RealtimeConnection.reconnectAttempts = 0
                            RealtimeConnection.updateState(ConnectionState.Connected)
                            // Any earlier connection job is cancelled before the new one is
                            // stored, so at most one of them is tracked in connectionJob.
                            RealtimeConnection.connectionJob?.cancel(null)
                            RealtimeConnection.timestamp = SystemClock.elapsedRealtime()
                            RealtimeConnection.connectionJob =
                                RealtimeConnection.scope.launch(block = ConnectionBlock(2, null, 7))
                            // After a reconnect the server has no subscriptions, so the open
                            // conversation is subscribed to, marked as viewed and, when a read
                            // marker is known, marked read again.
                            val active = RealtimeConnection.activeConversation
                            if (active != null) {
                                val conversationId = active.conversationId
                                RealtimeConnection.sendPayload(
                                    mapOf(
                                        Pair("type", "subscribe"),
                                        Pair("conversation_id", conversationId)
                                    )
                                )
                                RealtimeConnection.sendPayload(
                                    mapOf(
                                        Pair("type", "view_conversation"),
                                        Pair("conversation_id", conversationId)
                                    )
                                )
                                val lastReadId = active.lastReadId
                                if (lastReadId != null) {
                                    RealtimeConnection.sendPayload(
                                        mapOf(
                                            Pair("type", "read"),
                                            Pair("conversation_id", conversationId),
                                            Pair("last_read_id", lastReadId)
                                        )
                                    )
                                }
                            }
                        }
                    } else if (event != PingEvent && event !is UnknownEvent && RealtimeConnection.session != null) {
                        for (callback in RealtimeConnection.callbacks.values.toList()) {
                            callback(event)
                        }
                    }
                }
                return Unit
            }
            4 -> {
                val session = j as WebSocket
                if (session === RealtimeConnection.webSocket) {
                    // The socket is marked open before the auth message is sent, and the auth
                    // token is the first payload.
                    RealtimeConnection.connected = true
                    val tokenJson = buildJsonObject {
                        put("type", "auth")
                        put("token", (k as WsTokenResponse).token)
                    }.toString()
                    // OkHttp's send returns false when it rejects the message, for example on a
                    // closing socket; that is treated like a close.
                    if (!session.send(tokenJson)) {
                        RealtimeConnection.handleClosed(session)
                    }
                }
                return Unit
            }
            5 -> {
                val file = j as File
                val cacheDir = (k as Context).cacheDir
                val options = BitmapFactory.Options()
                // The first decode only fills outWidth and outHeight without allocating pixels. A
                // zero or negative size means the file could not be read as an image.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(file.absolutePath, options)
                if (options.outWidth > 0 && options.outHeight > 0) {
                    val sourcePath = file.absolutePath
                    val options2 = BitmapFactory.Options()
                    val longEdge = Math.max(options.outWidth, options.outHeight)
                    var sampleSize = 1
                    // Halves the decode until the long edge fits 1920. For a 4000x3000 file: 4000
                    // > 1920 gives 2, 2000 > 1920 gives 4, and 1000 stops the loop, so the decode
                    // is roughly 1000x750.
                    while (longEdge / sampleSize > 1920) {
                        sampleSize *= 2
                    }
                    options2.inSampleSize = sampleSize
                    var bmp = BitmapFactory.decodeFile(sourcePath, options2)
                    if (bmp != null) {
                        // An unreadable EXIF block yields -1, which skips orientation entirely
                        // rather than failing the upload.
                        val orientation = try {
                            ExifInterface(file.absolutePath).getAttributeInt(
                                "Orientation",
                                ExifInterface.ORIENTATION_NORMAL
                            )
                        } catch (_: Exception) {
                            -1
                        }
                        if (orientation != -1) {
                            val matrix = Matrix()
                            when (orientation) {
                                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90.0f)
                                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180.0f)
                                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270.0f)
                                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> matrix.preScale(-1.0f, 1.0f)
                                ExifInterface.ORIENTATION_FLIP_VERTICAL -> matrix.preScale(1.0f, -1.0f)
                                // postScale applies after the rotation, so the image is turned
                                // first, then mirrored.
                                ExifInterface.ORIENTATION_TRANSPOSE -> {
                                    matrix.postRotate(90.0f)
                                    matrix.postScale(-1.0f, 1.0f)
                                }
                                ExifInterface.ORIENTATION_TRANSVERSE -> {
                                    matrix.postRotate(270.0f)
                                    matrix.postScale(-1.0f, 1.0f)
                                }
                                else -> return finishScaled(bmp, cacheDir)
                            }
                            val rotated = Bitmap.createBitmap(
                                bmp,
                                0,
                                0,
                                bmp.width,
                                bmp.height,
                                matrix,
                                true
                            )
                            // createBitmap can return the source itself, so the source is recycled
                            // only when a new bitmap was actually made.
                            if (rotated !== bmp) {
                                bmp.recycle()
                            }
                            bmp = rotated
                        }
                        return finishScaled(bmp, cacheDir)
                    }
                }
                // Reached when the bounds are unusable or the full decode returns null; the error
                // text comes from the app's string resources.
                val context = AppContextHolder.app
                val message = context.getString(R.string.inbox_error_image_read)
                throw IllegalStateException(message.toString())
            }

            6 -> {
                val context = j as Context
                // The temp file gets a null suffix, so File.createTempFile uses ".tmp".
                val file = File.createTempFile("dalrenia-src-", null, context.cacheDir)
                val input = context.contentResolver.openInputStream(k as Uri)
                // openInputStream can return null for some providers, and that case falls through
                // to the exception below.
                if (input != null) {
                    // Returning from inside use still closes both the output stream and the input
                    // stream before the file is handed back.
                    return input.use { input ->
                        val output = file.outputStream()
                        output.use { output ->
                            input.copyTo(output, 8192)
                            return file
                        }
                    }
                }
                throw IllegalStateException("Could not read attachment")
            }

            7 -> {
                // Only an empty string resets the flag to false; a non-empty string leaves it
                // unchanged.
                if ((j as String).length == 0) {
                    (k as c1_2<Boolean>).value = false
                }
                return Unit
            }

            8 -> {
                val messageCreatedAt = j as MessageItem?
                if (messageCreatedAt != null) {
                    val conversationId = k as String
                    val lastReadId = messageCreatedAt.id
                    val active = RealtimeConnection.activeConversation
                    // The stored read marker is updated only when this conversation is still the
                    // active one, so a late receipt for another conversation does not change the
                    // active intent. The read payload is still sent either way.
                    if (active != null && active.conversationId == conversationId) {
                        RealtimeConnection.activeConversation = ActiveConversationIntent(
                            active.conversationId,
                            lastReadId
                        )
                    }
                    RealtimeConnection.sendPayload(
                        mapOf(
                            Pair("type", "read"),
                            Pair("conversation_id", conversationId),
                            Pair("last_read_id", lastReadId)
                        )
                    )
                    ConversationStore.forgetConversation(conversationId)
                }
                return Unit
            }

            9 -> {
                (k as j1_2).g((j as ReadReceipt).unreadCount ?: 0)
                return Unit
            }

            10 -> {
                val holder = k as JobSlot
                // Takes the previous job out of the slot and passes it to the new block, so the
                // new coroutine receives whatever was running before.
                val currentTask = holder.jobRef.getAndSet(null)
                val reference = holder.jobRef
                val job = scope.launch(block = CoroutineBlock(currentTask, holder, null, 16))
                var stored = true
                // Retries only while the slot stays empty. If another caller has stored a job
                // first, this one gives up and reports false, even though its own job has already
                // been launched.
                while (!reference.compareAndSet(null, job)) {
                    if (reference.get() != null) {
                        stored = false
                        break
                    }
                }
                return stored
            }

            else -> {
                val uploadState = j as w7_2
                val status = (uploadState.a.i_2 as m1_2<*>).value as x7_2
                // The callback fires for every status except Settled and receives the result of
                // uploadState.a().
                if (status !== x7_2.Settled) {
                    (k as (Any?) -> Unit)(uploadState.a())
                }
                return Unit
            }
        }
    }

    /**
     * Caps the long edge at 1920 and compresses the bitmap, owning it from here on: it is recycled
     * in finally even when compression throws.
     */
    private fun finishScaled(bmp: Bitmap, cacheDir: File): CompressedImage {
        var bitmap = bmp
        val longEdge = Math.max(bitmap.width, bitmap.height)
        if (longEdge > 1920) {
            // For example, 2400x1800 gives a scale of 0.8 and becomes 1920x1440; max(1, …) keeps a
            // very thin image from shrinking to zero pixels.
            val scale = 1920.0f / longEdge
            val scaled = Bitmap.createScaledBitmap(
                bitmap,
                Math.max(1, (bitmap.width * scale).toInt()),
                Math.max(1, (bitmap.height * scale).toInt()),
                true
            )
            if (scaled !== bitmap) {
                bitmap.recycle()
            }
            bitmap = scaled
        }
        try {
            val result = ImageCompressor.compress(bitmap, cacheDir, 72)
            return CompressedImage(
                if (result.length() > 1_200_000L) {
                    result.delete()
                    ImageCompressor.compress(bitmap, cacheDir, 48)
                } else {
                    result
                }
            )
        } finally {
            bitmap.recycle()
        }
    }
}
