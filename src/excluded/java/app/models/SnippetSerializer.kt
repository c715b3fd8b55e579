/*
 * Converts Snippet to and from a five-element structure keyed id, shortcut, title, content and
 * category. id, shortcut and content are required and always written, while title and category are
 * nullable, optional and default to null. deserialize collects values in whatever order the
 * decoder yields indices and checks the required ones only after endStructure. serialize writes
 * the elements in index order, and that indexing must match the descriptor.
 */
package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object SnippetSerializer : GeneratedSerializer<Snippet> {
  // Element descriptors are taken from childSerializers(), index for index.
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.dalrenia.android.models.Snippet")
      {
      val children = childSerializers()
      element("id", children[0].descriptor)
      element("shortcut", children[1].descriptor)
      element("title", children[2].descriptor, isOptional = true)
      // content is required even though it follows the optional title, so required elements are
      // not grouped at the front; a missing content key fails decoding just as a missing id does.
      element("content", children[3].descriptor)
      element("category", children[4].descriptor, isOptional = true)
  }

  override fun childSerializers(): Array<KSerializer<*>> =
      arrayOf(String.serializer(), String.serializer(), String.serializer().nullable, String.serializer(),
              String.serializer().nullable)

  override fun deserialize(decoder: Decoder): Snippet {
    val dec = decoder.beginStructure(descriptor)
    var id: String? = null
    var shortcut: String? = null
    // title and category start as null, matching the condition serialize uses, so an omitted key
    // and a null value decode to the same result.
    var title: String? = null
    var content: String? = null
    var category: String? = null
    while(true) {
      when (val index = dec.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> id = dec.decodeStringElement(descriptor, 0)
        1 -> shortcut = dec.decodeStringElement(descriptor, 1)
        // The current title is passed as the previous value, so a repeated key is handed the
        // earlier result.
        2 -> title = dec.decodeNullableSerializableElement(descriptor, 2, String.serializer(),
        title)
        3 -> content = dec.decodeStringElement(descriptor, 3)
        4 -> category = dec.decodeNullableSerializableElement(descriptor, 4,
        String.serializer(), category)
        else -> throw SerializationException("Unknown element index $index")
      }
    }
    dec.endStructure(descriptor)
    // Missing required fields are reported in the order id, shortcut, content, each with the
    // descriptor's serial name.
    return Snippet(
        id = id ?: throw MissingFieldException("id", descriptor.serialName),
        shortcut = shortcut ?: throw MissingFieldException("shortcut", descriptor.serialName),
        title = title,
        content = content ?: throw MissingFieldException("content", descriptor.serialName),
        category = category,
    )
  }

  override fun serialize(encoder: Encoder, value: Snippet) {
    val comp = encoder.beginStructure(descriptor)
    comp.encodeStringElement(descriptor, 0, value.id)
    comp.encodeStringElement(descriptor, 1, value.shortcut)
    // A null title is skipped unless the format encodes defaults, so in that case it is never
    // written as an explicit null.
    if (comp.shouldEncodeElementDefault(descriptor, 2) || value.title != null) comp.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.title)
    comp.encodeStringElement(descriptor, 3, value.content)
    if (comp.shouldEncodeElementDefault(descriptor, 4) || value.category != null) comp.encodeNullableSerializableElement(descriptor, 4, String.serializer(), value.category)
    comp.endStructure(descriptor)
  }
}
