/*
 * Converts SnippetDetail to and from a serialization format through eight elements addressed by
 * index 0–7. The descriptor fixes each element's name and index, and serialize, childSerializers
 * and deserialize must all follow that same order. serialize always writes id, title and content,
 * and writes each optional element only when it is non-null or the format asks for defaults.
 * deserialize reads elements in whatever order the decoder reports them and records the three
 * required ones in a bitmask. It throws before construction if any of them is missing.
 */
package app.models

import a.nullable
import nc.KSerializer
import nc.UnknownFieldException
import pc.SerialDescriptor
import qc.CompositeDecoder
import qc.CompositeEncoder
import qc.Decoder
import qc.Encoder
import rc.BooleanSerializer
import rc.GeneratedSerializer
import rc.PluginGeneratedSerialDescriptor
import rc.StringSerializer
import rc.throwMissingFieldException

object SnippetDetailSerializer : GeneratedSerializer<SnippetDetail> {
  /**
   * id, title and content are required. The other five are optional and default to null.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.SnippetDetail", this, 8).apply {
    // The second argument to addElement marks the element as optional. is_active and website_id
    // are the names used in the format for isActive and websiteId.
    addElement("id", false)
    addElement("shortcut", true)
    addElement("title", false)
    addElement("content", false)
    addElement("category", true)
    addElement("is_active", true)
    addElement("scope", true)
    addElement("website_id", true)
  }

  override fun serialize(encoder: Encoder, `value`: SnippetDetail) {
    val `output`: CompositeEncoder = encoder.beginStructure(descriptor)
    // Required elements are written unconditionally, with no default check, unlike the optional
    // ones.
    `output`.encodeStringElement(descriptor, 0, value.id)
    // A null shortcut is left out unless defaults are encoded, and deserialize turns the missing
    // key back into null, so a null value survives a round trip either way.
    if (`output`.shouldEncodeElementDefault(this@SnippetDetailSerializer.descriptor, 1) || value.shortcut != null) {
      `output`.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.shortcut)
    }
    `output`.encodeStringElement(descriptor, 2, value.title)
    `output`.encodeStringElement(descriptor, 3, value.content)
    if (`output`.shouldEncodeElementDefault(this@SnippetDetailSerializer.descriptor, 4) || value.category != null) {
      `output`.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.category)
    }
    // Null, not false, is the default here, so an isActive of false is still written and only null
    // is skipped.
    if (`output`.shouldEncodeElementDefault(this@SnippetDetailSerializer.descriptor, 5) || value.isActive != null) {
      `output`.encodeNullableSerializableElement(descriptor, 5, BooleanSerializer, value.isActive)
    }
    if (`output`.shouldEncodeElementDefault(this@SnippetDetailSerializer.descriptor, 6) || value.scope != null) {
      `output`.encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.scope)
    }
    if (`output`.shouldEncodeElementDefault(this@SnippetDetailSerializer.descriptor, 7) || value.websiteId != null) {
      `output`.encodeNullableSerializableElement(descriptor, 7, StringSerializer, value.websiteId)
    }
    `output`.endStructure(descriptor)
  }

  override fun childSerializers(): Array<KSerializer<*>> {
    // Order must match descriptor indices 0–7. Only the optional elements are wrapped as nullable.
    return arrayOf(StringSerializer, StringSerializer.nullable, StringSerializer, StringSerializer,
        StringSerializer.nullable, BooleanSerializer.nullable, StringSerializer.nullable,
        StringSerializer.nullable)
  }

  override fun deserialize(decoder: Decoder): SnippetDetail {
    val `output`: CompositeDecoder = decoder.beginStructure(descriptor)
    // Bitmask of required elements decoded: bit n is set when element n is read. Only id (1),
    // title (4) and content (8) set bits.
    var seen: Int = 0
    // These empty strings are placeholders. The missing-field check throws before construction if
    // the element never arrived.
    var field1: String = ""
    var field2: String? = null
    var field3: String = ""
    var field4: String = ""
    var field5: String? = null
    var field6: Boolean? = null
    var field7: String? = null
    var field8: String? = null
    // Runs until decodeElementIndex returns DECODE_DONE. A repeated key overwrites the earlier
    // value, and any index outside 0–7 throws UnknownFieldException.
    label@while (true) {
      when (val i: Int = `output`.decodeElementIndex(descriptor)) {
        0 -> {
          field1 = `output`.decodeStringElement(descriptor, i)
          seen = seen or 1
        }
        1 -> {
          field2 = `output`.decodeNullableSerializableElement(descriptor, i, StringSerializer, field2)
        }
        // Element 2 sets bit 4 (1 shl 2) and element 3 sets bit 8. Bit 2 (element 1, shortcut) is
        // never set because shortcut is optional.
        2 -> {
          field3 = `output`.decodeStringElement(descriptor, i)
          seen = seen or 4
        }
        3 -> {
          field4 = `output`.decodeStringElement(descriptor, i)
          seen = seen or 8
        }
        4 -> {
          field5 = `output`.decodeNullableSerializableElement(descriptor, i, StringSerializer, field5)
        }
        5 -> {
          field6 = `output`.decodeNullableSerializableElement(descriptor, i, BooleanSerializer, field6)
        }
        6 -> {
          field7 = `output`.decodeNullableSerializableElement(descriptor, i, StringSerializer, field7)
        }
        7 -> {
          field8 = `output`.decodeNullableSerializableElement(descriptor, i, StringSerializer, field8)
        }
        CompositeDecoder.DECODE_DONE -> break@label
        else -> throw UnknownFieldException(index = i)
      }
    }
    // The structure is closed before the required-field check, so the decoder is finished even
    // when that check then throws.
    `output`.endStructure(descriptor)
    // id, title and content (elements 0, 2 and 3) are required
    if ((seen and 13) != 13) {
      // 13 is 1 + 4 + 8. If only id and content arrive, seen is 9, and 9 and 13 gives 9, not 13,
      // so this call receives seen, the mask 13 and the descriptor.
      throwMissingFieldException(seen, 13, descriptor)
    }
    // At this point all three required strings hold decoded values, so the empty-string
    // placeholders never reach the result.
    return SnippetDetail(
      id = field1,
      shortcut = field2,
      title = field3,
      content = field4,
      category = field5,
      isActive = field6,
      scope = field7,
      websiteId = field8)
  }
}
