package app.models

/**
 * Result of a single attachment upload.
 */
public data class AttachmentUploadResult(
  public val key: String,
  public val filename: String,
  public val contentType: String,
  public val size: Int,
  public val url: String,
) {
  /**
   * The label content_type differs from the property name contentType.
   */
  override fun toString(): String =
      "AttachmentUploadResult(key=$key, filename=$filename, content_type=$contentType, size=$size, url=$url)"
}
