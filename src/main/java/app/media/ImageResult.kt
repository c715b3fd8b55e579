package app.media

import java.io.File

/** A file ready to upload and its MIME type. */
data class ImageResult(val file: File, val mimeType: String)
