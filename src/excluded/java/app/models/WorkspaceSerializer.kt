/*
 * Converts Workspace to and from a four-element structure of three required strings (id, name,
 * slug) and an optional nullable role. serialize writes the required strings in index order, and
 * writes role only when it is non-null or the format asks for defaults. deserialize gathers
 * elements in any order and marks each one in a bit mask that is passed to the constructor.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

internal object WorkspaceSerializer: GeneratedSerializer<Workspace> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.Workspace", this, 4).apply {
    addElement("id", false)
    // StringSerializer
    addElement("name", false)
    // StringSerializer
    addElement("slug", false)
    // StringSerializer
    addElement("role", true)
    // StringSerializer
  }

  override fun serialize(encoder: Encoder, `value`: Workspace) {
    val output: CompositeEncoder = encoder.beginStructure(descriptor)
    val role = value.role
    output.encodeStringElement(descriptor, 0, value.id)
    output.encodeStringElement(descriptor, 1, value.name)
    output.encodeStringElement(descriptor, 2, value.slug)
    // role is read into a local once so the null check and the written value agree; a null role is
    // emitted only when defaults are encoded.
    if (output.shouldEncodeElementDefault(descriptor, 3) || role != null) {
      output.encodeNullableSerializableElement(descriptor, 3, StringSerializer, role)
    }
    output.endStructure(descriptor)
  }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
    StringSerializer,
    StringSerializer,
    StringSerializer,
    StringSerializer.nullable
  )

  override fun deserialize(decoder: Decoder): Workspace {
    var bitMask0: Int = 0
    var id: String? = null
    var name: String? = null
    var slug: String? = null
    // The required strings start as null here; only mask bits 0b1, 0b10 and 0b100 tell the
    // constructor whether they were decoded.
    var role: String? = null
    // Decoder -> beginStructure
    val input: CompositeDecoder = decoder.beginStructure(descriptor)

    var loop_label_0: Boolean = true
    while(loop_label_0) {
      when (val index: Int = input.decodeElementIndex(descriptor)) {

        0 -> {
          id = input.decodeStringElement(descriptor, 0)
          bitMask0 = bitMask0 or 0b1
        }

        1 -> {
          name = input.decodeStringElement(descriptor, 1)
          bitMask0 = bitMask0 or 0b10
        }

        2 -> {
          slug = input.decodeStringElement(descriptor, 2)
          bitMask0 = bitMask0 or 0b100
        }

        3 -> {
          role = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, role)
          bitMask0 = bitMask0 or 0b1000
        }

        -1 -> loop_label_0 = false
        else -> throw UnknownFieldException(index)
      }
    }
    input.endStructure(descriptor)

    // For example, input with id, name and slug but no role yields mask 0b111 and a null role.
    return Workspace(bitMask0, id, name, slug, role)
  }
}
