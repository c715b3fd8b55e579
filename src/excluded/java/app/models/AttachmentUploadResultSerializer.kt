/*
 * Converts AttachmentUploadResult to and from a five-element structure for kotlinx.serialization
 * formats. The descriptor fixes each element's name and index. serialize writes the five
 * properties in index order, and deserialize accepts them in whatever order the decoder reports.
 * Each decoded element sets one bit in a mask, and the mask goes to the constructor with the
 * collected values so it can tell which fields arrived.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object AttachmentUploadResultSerializer: GeneratedSerializer<AttachmentUploadResult> {
  /**
   * Element indices follow addElement order, so object_key is 0 and url is 4; these must match the
   * indices used in serialize, deserialize and childSerializers, and the false flag marks every
   * element as not optional.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AttachmentUploadResult", this, 5).apply {
    addElement("object_key", false)
    // StringSerializer
    addElement("filename", false)
    // StringSerializer
    addElement("content_type", false)
    // StringSerializer
    addElement("file_size", false)
    // IntSerializer
    addElement("url", false)
    // StringSerializer
  }

  override fun serialize(encoder: Encoder, `value`: AttachmentUploadResult) {
    // Encoder -> beginStructure
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    output.encodeStringElement(descriptor, 0, value.objectKey)
    output.encodeStringElement(descriptor, 1, value.filename)
    output.encodeStringElement(descriptor, 2, value.contentType)
    output.encodeIntElement(descriptor, 3, value.fileSize)
    output.encodeStringElement(descriptor, 4, value.url)
    output.endStructure(descriptor)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    StringSerializer,
    StringSerializer,
    StringSerializer,
    IntSerializer,
    StringSerializer
  )

  override fun deserialize(decoder: Decoder): AttachmentUploadResult {
    var bitMask0: Int = 0
    var objectKey: String? = null
    var filename: String? = null
    var contentType: String? = null
    // Starts at 0 because Int cannot be null, so bit 0b1000 in the mask, not this value, shows
    // whether file_size was actually read.
    var fileSize: Int = 0
    var url: String? = null
    // Decoder -> beginStructure
    val input: CompositeDecoder = decoder.beginStructure(descriptor)

    var loop_label_0: Boolean = true
    while(loop_label_0) {
      // decodeElementIndex returns -1 once no elements remain, which ends the loop; any index
      // outside 0 to 4 throws UnknownFieldException.
      when (val index: Int = input.decodeElementIndex(descriptor)) {

        0 -> {
          objectKey = input.decodeStringElement(descriptor, 0)
          bitMask0 = bitMask0 or 0b1
        }

        1 -> {
          filename = input.decodeStringElement(descriptor, 1)
          bitMask0 = bitMask0 or 0b10
        }

        2 -> {
          contentType = input.decodeStringElement(descriptor, 2)
          bitMask0 = bitMask0 or 0b100
        }

        3 -> {
          fileSize = input.decodeIntElement(descriptor, 3)
          bitMask0 = bitMask0 or 0b1000
        }

        4 -> {
          url = input.decodeStringElement(descriptor, 4)
          bitMask0 = bitMask0 or 0b10000
        }

        -1 -> loop_label_0 = false
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)

    return AttachmentUploadResult(bitMask0, objectKey, filename, contentType, fileSize, url)
  }
}
