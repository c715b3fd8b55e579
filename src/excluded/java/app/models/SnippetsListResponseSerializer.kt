/*
 * Converts SnippetsListResponse, a wrapper holding one snippets list, to and from a
 * kotlinx.serialization format. The list is optional on input. On output it is left out when
 * empty, unless the format asks to encode defaults. deserialize records whether the key arrived in
 * a one-bit mask passed as seen1.
 */
package app.models

import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.InternalSerializationApi

@OptIn(InternalSerializationApi::class)
public object SnippetsListResponseSerializer : GeneratedSerializer<SnippetsListResponse> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.SnippetsListResponse", this, 1).apply {
    addElement("snippets", true)
  }

  /**
   * The single entry reuses the list serializer from SnippetsListResponse.childSerializers, the
   * same one deserialize and serialize use.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
      SnippetsListResponse.childSerializers[0].value,
  )

  override fun deserialize(decoder: Decoder): SnippetsListResponse {
    val dec = decoder.beginStructure(descriptor)
    var seenMask = 0
    var snippets:List<Snippet>? = null
    mainLoop@while(true) {
      when(val index = dec.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break@mainLoop
        0 -> {
          // If the key is missing, the local stays null and seenMask stays 0.
          snippets = dec.decodeSerializableElement(descriptor, 0, SnippetsListResponse.childSerializers[0].value, snippets)
          seenMask = seenMask or (1 shl 0)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    dec.endStructure(descriptor)
    return SnippetsListResponse(
        seen1 = seenMask,
        snippets = snippets,
    )
  }

  override fun serialize(encoder: Encoder, `value`: SnippetsListResponse) {
    val output = encoder.beginStructure(descriptor)
    val snippets = value.snippets
    // The check uses list equality, so any empty list matches emptyList and is omitted, while a
    // list with one snippet is always written.
    if(output.shouldEncodeElementDefault(descriptor, 0) || snippets != emptyList<Snippet>()) {
      output.encodeSerializableElement(descriptor, 0, SnippetsListResponse.childSerializers[0].value, snippets)
    }
    output.endStructure(descriptor)
  }
}
