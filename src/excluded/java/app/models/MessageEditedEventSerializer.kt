/*
 * Converts MessageEditedEvent to and from a structured format in which all five keys are required
 * strings. Deserialize records each key it reads in a bitmask. After the structure closes, it
 * rejects input that lacks any key, then builds the event. Serialize always writes all five keys
 * in descriptor order, and both methods share the descriptor's key names and index order.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
public object MessageEditedEventSerializer : GeneratedSerializer<MessageEditedEvent> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.MessageEditedEvent",
      this, 5).apply {
    // Setting isOptional = false on every element makes a missing key a decoding error rather than
    // a default.
    addElement("type", isOptional = false)
    addElement("conversation_id", isOptional = false)
    addElement("message_id", isOptional = false)
    addElement("content", isOptional = false)
    addElement("edited_at", isOptional = false)
  }

  /**
   * These are plain, non-null string serializers, so null is not a valid value for any element
   * here.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),
      String.serializer(), String.serializer(), String.serializer(), String.serializer())

  override fun deserialize(decoder: Decoder): MessageEditedEvent {
    var mutable_type: String? = null
    var mutable_conversation_id: String? = null
    var mutable_message_id: String? = null
    var mutable_content: String? = null
    var mutable_edited_at: String? = null
    // Bits 0x1 to 0x10 match indices 0 to 4, and all five set gives 0x1f.
    var mask0 = 0
    var done0 = false
    val inputComposite = decoder.beginStructure(descriptor)
    while (!done0) {
      when(val index = inputComposite.decodeElementIndex(descriptor)) {
        -1 -> done0 = true
        0 -> {
          // decodeStringElement yields a non-null String, so a set bit implies that its variable
          // is non-null.
          mutable_type = inputComposite.decodeStringElement(descriptor, 0)
          mask0 = mask0.or(0x1)
        }
        1 -> {
          mutable_conversation_id = inputComposite.decodeStringElement(descriptor, 1)
          mask0 = mask0.or(0x2)
        }
        2 -> {
          mutable_message_id = inputComposite.decodeStringElement(descriptor, 2)
          mask0 = mask0.or(0x4)
        }
        3 -> {
          mutable_content = inputComposite.decodeStringElement(descriptor, 3)
          mask0 = mask0.or(0x8)
        }
        4 -> {
          mutable_edited_at = inputComposite.decodeStringElement(descriptor, 4)
          mask0 = mask0.or(0x10)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    inputComposite.endStructure(descriptor)
    // All five fields are required
    if ((mask0 and 0x1f) != 0x1f) throwMissingFieldException(mask0, 0x1f, descriptor)
    // Past the check every bit is set, so none of the !! operators can throw.
    return MessageEditedEvent(
      type = if ((0x1 and mask0) == 0) mutable_type!! else mutable_type!!,
      conversationId = if ((0x2 and mask0) == 0) mutable_conversation_id!! else
          mutable_conversation_id!!,
      messageId = if ((0x4 and mask0) == 0) mutable_message_id!! else mutable_message_id!!,
      content = if ((0x8 and mask0) == 0) mutable_content!! else mutable_content!!,
      editedAt = if ((0x10 and mask0) == 0) mutable_edited_at!! else mutable_edited_at!!,
    )
  }

  override fun serialize(encoder: Encoder, `value`: MessageEditedEvent) {
    val output = encoder.beginStructure(descriptor)
    // There is no default check: each field is non-null and is always written, so the output
    // always carries all five keys.
    output.encodeStringElement(descriptor, 0, value.`type`)
    output.encodeStringElement(descriptor, 1, value.`conversationId`)
    output.encodeStringElement(descriptor, 2, value.`messageId`)
    output.encodeStringElement(descriptor, 3, value.`content`)
    output.encodeStringElement(descriptor, 4, value.`editedAt`)
    output.endStructure(descriptor)
  }
}
