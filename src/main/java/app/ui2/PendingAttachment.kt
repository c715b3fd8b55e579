/*
 * One attachment waiting to be sent, with its preview, upload result or error.
 */
package app.ui2

import android.net.Uri
import network.body.SentAttachment
import java.io.File

internal data class PendingAttachment(val localId: String, val previewUri: Uri, val filename: String, val uploaded: SentAttachment?, val error: String?, val cameraFile: File?)
