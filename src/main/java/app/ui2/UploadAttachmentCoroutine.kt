/*
 * Uploads one picked image's file under the given name, with its MIME type and its size converted
 * to Int.
 */
package app.ui2

import app.media.ImageResult
import kotlinx.coroutines.CoroutineScope
import network.body.SupportApi

class UploadAttachmentCoroutine(private val image: ImageResult, private val filename: String, private val size: Long)
{
    suspend fun invoke(scope: CoroutineScope) = SupportApi.uploadAttachment(image.file, filename, image.mimeType, size.toInt())

}
