/*
 * Converts Website to and from a structured format with ten keys. id, name and domain are required
 * strings, and the other seven are optional with defaults. Deserialize collects keys in any order
 * into local variables and a bitmask, and it fails if any required key is absent. It then uses the
 * mask to choose between decoded values and defaults: false for ai_enabled, true for is_active and
 * null for the rest. Serialize mirrors those defaults by omitting fields equal to them unless the
 * format requests defaults.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
public object WebsiteSerializer : GeneratedSerializer<Website> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.Website",
      this, 10).apply {
    // The first three elements are mandatory, and their indices 0 to 2 correspond to the bits 0x7
    // checked after decoding.
    addElement("id", isOptional = false)
    addElement("name", isOptional = false)
    addElement("domain", isOptional = false)
    addElement("color", isOptional = true)
    addElement("ai_enabled", isOptional = true)
    // The "is_active" key maps to the active property.
    addElement("is_active", isOptional = true)
    addElement("group_id", isOptional = true)
    addElement("group_name", isOptional = true)
    addElement("created_at", isOptional = true)
    addElement("conversation_count", isOptional = true)
  }

  /**
   * ai_enabled and is_active use non-null Boolean serializers, while color, group_id, group_name,
   * created_at and conversation_count accept null.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),
      String.serializer(), String.serializer(), String.serializer().nullable, Boolean.serializer(),
      Boolean.serializer(), String.serializer().nullable, String.serializer().nullable,
      String.serializer().nullable, Int.serializer().nullable)

  override fun deserialize(decoder: Decoder): Website {
    var mutable_id: String? = null
    var mutable_name: String? = null
    var mutable_domain: String? = null
    var mutable_color: String? = null
    var mutable_ai_enabled: Boolean? = null
    // Named after the active property rather than the "is_active" key.
    var mutable_active: Boolean? = null
    var mutable_group_id: String? = null
    var mutable_group_name: String? = null
    var mutable_created_at: String? = null
    var mutable_conversation_count: Int? = null
    // Each of the ten indices owns one bit, from 0x1 for id up to 0x200 for conversation_count.
    var mask0 = 0
    var done0 = false
    val inputComposite = decoder.beginStructure(descriptor)
    while (!done0) {
      when(val index = inputComposite.decodeElementIndex(descriptor)) {
        -1 -> done0 = true
        0 -> {
          mutable_id = inputComposite.decodeStringElement(descriptor, 0)
          mask0 = mask0.or(0x1)
        }
        1 -> {
          mutable_name = inputComposite.decodeStringElement(descriptor, 1)
          mask0 = mask0.or(0x2)
        }
        2 -> {
          mutable_domain = inputComposite.decodeStringElement(descriptor, 2)
          mask0 = mask0.or(0x4)
        }
        3 -> {
          mutable_color =
              inputComposite.decodeNullableSerializableElement(descriptor, 3,
              String.serializer().nullable, mutable_color)
          mask0 = mask0.or(0x8)
        }
        4 -> {
          // Booleans are read as plain values, and their defaults apply only when the key is
          // absent.
          mutable_ai_enabled = inputComposite.decodeBooleanElement(descriptor, 4)
          mask0 = mask0.or(0x10)
        }
        5 -> {
          mutable_active = inputComposite.decodeBooleanElement(descriptor, 5)
          mask0 = mask0.or(0x20)
        }
        6 -> {
          mutable_group_id =
              inputComposite.decodeNullableSerializableElement(descriptor, 6,
              String.serializer().nullable, mutable_group_id)
          mask0 = mask0.or(0x40)
        }
        7 -> {
          mutable_group_name =
              inputComposite.decodeNullableSerializableElement(descriptor, 7,
              String.serializer().nullable, mutable_group_name)
          mask0 = mask0.or(0x80)
        }
        8 -> {
          mutable_created_at =
              inputComposite.decodeNullableSerializableElement(descriptor, 8,
              String.serializer().nullable, mutable_created_at)
          mask0 = mask0.or(0x100)
        }
        9 -> {
          mutable_conversation_count =
              inputComposite.decodeNullableSerializableElement(descriptor, 9,
              Int.serializer().nullable, mutable_conversation_count)
          mask0 = mask0.or(0x200)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    inputComposite.endStructure(descriptor)
    // id, name and domain are required
    if ((mask0 and 0x7) != 0x7) throwMissingFieldException(mask0, 0x7, descriptor)
    // For example, {"id":"a","name":"n","domain":"d","is_active":false} gives mask0 = 0x27.
    // aiEnabled then takes its default false, active takes the decoded false, and every nullable
    // field is null.
    return Website(
      id = if ((0x1 and mask0) == 0) mutable_id!! else mutable_id!!,
      name = if ((0x2 and mask0) == 0) mutable_name!! else mutable_name!!,
      domain = if ((0x4 and mask0) == 0) mutable_domain!! else mutable_domain!!,
      color = if ((0x8 and mask0) == 0) mutable_color else mutable_color,
      aiEnabled = if ((0x10 and mask0) == 0) false else mutable_ai_enabled!!,
      active = if ((0x20 and mask0) == 0) true else mutable_active!!,
      groupId = if ((0x40 and mask0) == 0) mutable_group_id else mutable_group_id,
      groupName = if ((0x80 and mask0) == 0) mutable_group_name else mutable_group_name,
      createdAt = if ((0x100 and mask0) == 0) mutable_created_at else mutable_created_at,
      conversationCount = if ((0x200 and mask0) == 0) mutable_conversation_count else
          mutable_conversation_count,
    )
  }

  override fun serialize(encoder: Encoder, `value`: Website) {
    val output = encoder.beginStructure(descriptor)
    // The required fields are written unconditionally, so every encoded Website carries id, name
    // and domain.
    output.encodeStringElement(descriptor, 0, value.`id`)
    output.encodeStringElement(descriptor, 1, value.`name`)
    output.encodeStringElement(descriptor, 2, value.`domain`)
    if (output.shouldEncodeElementDefault(descriptor, 3) || value.`color` != null)
        output.encodeNullableSerializableElement(descriptor, 3, String.serializer().nullable,
        value.`color`)
    if (output.shouldEncodeElementDefault(descriptor, 4) || value.`aiEnabled` != false)
        output.encodeBooleanElement(descriptor, 4, value.`aiEnabled`)
    // active is written only when it is false, because true is its default. The decoder restores
    // true for a missing key, so the value survives a round trip.
    if (output.shouldEncodeElementDefault(descriptor, 5) || value.`active` != true)
        output.encodeBooleanElement(descriptor, 5, value.`active`)
    if (output.shouldEncodeElementDefault(descriptor, 6) || value.`groupId` != null)
        output.encodeNullableSerializableElement(descriptor, 6, String.serializer().nullable,
        value.`groupId`)
    if (output.shouldEncodeElementDefault(descriptor, 7) || value.`groupName` != null)
        output.encodeNullableSerializableElement(descriptor, 7, String.serializer().nullable,
        value.`groupName`)
    if (output.shouldEncodeElementDefault(descriptor, 8) || value.`createdAt` != null)
        output.encodeNullableSerializableElement(descriptor, 8, String.serializer().nullable,
        value.`createdAt`)
    if (output.shouldEncodeElementDefault(descriptor, 9) || value.`conversationCount` != null)
        output.encodeNullableSerializableElement(descriptor, 9, Int.serializer().nullable,
        value.`conversationCount`)
    output.endStructure(descriptor)
  }
}
