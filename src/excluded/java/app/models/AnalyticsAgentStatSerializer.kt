/*
 * Converts AnalyticsAgentStat to and from a structured format: id is a nullable Long, name and
 * avatar_url are nullable strings, and there are three Long counters. Deserialize records in a
 * bitmask which keys arrived and fills any missing counter with 0L. Serialize omits counters equal
 * to 0L and null fields unless the format asks for defaults, so a zero counter and a missing one
 * look the same once encoded. The descriptor's index order ties the two methods together.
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

@OptIn(InternalSerializationApi::class)
public object AnalyticsAgentStatSerializer : GeneratedSerializer<AnalyticsAgentStat> {
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.AnalyticsAgentStat",
      this, 6).apply {
    addElement("id", isOptional = true)
    addElement("name", isOptional = true)
    addElement("avatar_url", isOptional = true)
    addElement("conversations_handled", isOptional = true)
    addElement("conversations_resolved", isOptional = true)
    addElement("messages_sent", isOptional = true)
  }

  /**
   * Indices 3 to 5 use the non-null Long serializer, so the counters are read as plain Long values
   * rather than nullable ones.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Long.serializer().nullable,
      String.serializer().nullable, String.serializer().nullable, Long.serializer(),
      Long.serializer(), Long.serializer())

  override fun deserialize(decoder: Decoder): AnalyticsAgentStat {
    var mutable_id: Long? = null
    var mutable_name: String? = null
    var mutable_avatar_url: String? = null
    // Held as Long? only so that "not yet read" can be represented before the loop ends; for the
    // counters, the mask decides the result, not the null.
    var mutable_conversations_handled: Long? = null
    var mutable_conversations_resolved: Long? = null
    var mutable_messages_sent: Long? = null
    // Bits 0x8, 0x10 and 0x20 mark the three counters and decide whether each counter takes its
    // decoded value or 0L.
    var mask0 = 0
    var done0 = false
    val inputComposite = decoder.beginStructure(descriptor)
    while (!done0) {
      when(val index = inputComposite.decodeElementIndex(descriptor)) {
        -1 -> done0 = true
        0 -> {
          mutable_id =
              inputComposite.decodeNullableSerializableElement(descriptor, 0,
              Long.serializer().nullable, mutable_id)
          mask0 = mask0.or(0x1)
        }
        1 -> {
          mutable_name =
              inputComposite.decodeNullableSerializableElement(descriptor, 1,
              String.serializer().nullable, mutable_name)
          mask0 = mask0.or(0x2)
        }
        2 -> {
          mutable_avatar_url =
              inputComposite.decodeNullableSerializableElement(descriptor, 2,
              String.serializer().nullable, mutable_avatar_url)
          mask0 = mask0.or(0x4)
        }
        3 -> {
          // decodeLongElement reads the value directly as a Long with no null wrapper.
          mutable_conversations_handled = inputComposite.decodeLongElement(descriptor, 3)
          mask0 = mask0.or(0x8)
        }
        4 -> {
          mutable_conversations_resolved = inputComposite.decodeLongElement(descriptor, 4)
          mask0 = mask0.or(0x10)
        }
        5 -> {
          mutable_messages_sent = inputComposite.decodeLongElement(descriptor, 5)
          mask0 = mask0.or(0x20)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    inputComposite.endStructure(descriptor)
    // For example, input {"id": 7, "messages_sent": 12} gives mask0 = 0x1 or 0x20, which is 0x21.
    // conversationsHandled and conversationsResolved then become 0L and messagesSent becomes 12. A
    // !! only runs when its bit is set, and a set bit means the variable was assigned.
    return AnalyticsAgentStat(
      id = if ((0x1 and mask0) == 0) mutable_id else mutable_id,
      name = if ((0x2 and mask0) == 0) mutable_name else mutable_name,
      avatarUrl = if ((0x4 and mask0) == 0) mutable_avatar_url else mutable_avatar_url,
      conversationsHandled = if ((0x8 and mask0) == 0) 0L else
          mutable_conversations_handled!!,
      conversationsResolved = if ((0x10 and mask0) == 0) 0L else
          mutable_conversations_resolved!!,
      messagesSent = if ((0x20 and mask0) == 0) 0L else mutable_messages_sent!!,
    )
  }

  override fun serialize(encoder: Encoder, `value`: AnalyticsAgentStat) {
    val output = encoder.beginStructure(descriptor)
    if (output.shouldEncodeElementDefault(descriptor, 0) || value.`id` != null)
        output.encodeNullableSerializableElement(descriptor, 0, Long.serializer().nullable, value.`id`)
    if (output.shouldEncodeElementDefault(descriptor, 1) || value.`name` != null)
        output.encodeNullableSerializableElement(descriptor, 1, String.serializer().nullable,
        value.`name`)
    if (output.shouldEncodeElementDefault(descriptor, 2) || value.`avatarUrl` != null)
        output.encodeNullableSerializableElement(descriptor, 2, String.serializer().nullable,
        value.`avatarUrl`)
    // A counter of 0L is left out unless defaults are requested, which matches the 0L that
    // deserialize restores for a missing key.
    if (output.shouldEncodeElementDefault(descriptor, 3) || value.`conversationsHandled` != 0L)
        output.encodeLongElement(descriptor, 3, value.`conversationsHandled`)
    if (output.shouldEncodeElementDefault(descriptor, 4) || value.`conversationsResolved` != 0L)
        output.encodeLongElement(descriptor, 4, value.`conversationsResolved`)
    if (output.shouldEncodeElementDefault(descriptor, 5) || value.`messagesSent` != 0L)
        output.encodeLongElement(descriptor, 5, value.`messagesSent`)
    output.endStructure(descriptor)
  }
}
