/*
 * Converts MessageAttachment to and from a kotlinx.serialization format using a five-element
 * descriptor: url, key, filename, content_type and size. Every element is required. deserialize
 * tracks which indices arrived in a bitmask and hands it to MessageAttachment as seen1. serialize
 * writes all five fields every time, with no default checks.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

public object MessageAttachmentSerializer : GeneratedSerializer<MessageAttachment> {
  /**
   * All five elements are added as non-optional, and their order fixes the indices shared by
   * childSerializers, deserialize and serialize.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.MessageAttachment", this, 5).apply {
    addElement("url", false)
    addElement("key", false)
    addElement("filename", false)
    addElement("content_type", false)
    addElement("size", false)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      StringSerializer,
      StringSerializer,
      StringSerializer,
      StringSerializer,
      IntSerializer,
  )

  override fun deserialize(decoder: Decoder): MessageAttachment {
    val dec = decoder.beginStructure(descriptor)
    // Bit n marks element n as read; a payload carrying all five keys gives 0b11111, which is 31.
    var seenMask = 0
    var url:String? = null
    var key:String? = null
    var filename:String? = null
    var contentType:String? = null
    var size = 0
    mainLoop@while(true) {
      // Indices come in input order. An index outside 0 to 4 throws UnknownFieldException instead
      // of being skipped.
      when(val index = dec.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break@mainLoop
        0 -> {
          url = dec.decodeStringElement(descriptor, 0)
          seenMask = seenMask or (1 shl 0)
        }
        1 -> {
          key = dec.decodeStringElement(descriptor, 1)
          seenMask = seenMask or (1 shl 1)
        }
        2 -> {
          filename = dec.decodeStringElement(descriptor, 2)
          seenMask = seenMask or (1 shl 2)
        }
        3 -> {
          contentType = dec.decodeStringElement(descriptor, 3)
          seenMask = seenMask or (1 shl 3)
        }
        4 -> {
          size = dec.decodeIntElement(descriptor, 4)
          seenMask = seenMask or (1 shl 4)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    dec.endStructure(descriptor)
    // Strings that are still null here mean their key never appeared, and size is 0 in that case.
    return MessageAttachment(
        seen1 = seenMask,
        url = url,
        key = key,
        filename = filename,
        contentType = contentType,
        size = size,
    )
  }

  override fun serialize(encoder: Encoder, `value`: MessageAttachment) {
    val output = encoder.beginStructure(descriptor)
    // Fields go out in descriptor order, each one unconditionally, since none of them is optional.
    output.encodeStringElement(descriptor, 0, value.url)
    output.encodeStringElement(descriptor, 1, value.key)
    output.encodeStringElement(descriptor, 2, value.filename)
    output.encodeStringElement(descriptor, 3, value.contentType)
    output.encodeIntElement(descriptor, 4, value.size)
    output.endStructure(descriptor)
  }
}
