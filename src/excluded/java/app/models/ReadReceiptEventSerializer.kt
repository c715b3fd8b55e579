/*
 * Reads and writes ReadReceiptEvent as four required string elements: type, conversation_id,
 * user_id and last_read_id. The descriptor marks none of them optional. deserialize collects
 * whatever arrives and then insists that every field was seen. serialize always writes all four in
 * index order between beginStructure and endStructure.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.Serializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
@Serializer(forClass = ReadReceiptEvent::class)
object ReadReceiptEventSerializer : GeneratedSerializer<ReadReceiptEvent> {
  override val descriptor: SerialDescriptor =
      PluginGeneratedSerialDescriptor(ReadReceiptEvent::class.java.canonicalName, this, 4).apply {
        addElement("type", false)
        addElement("conversation_id", false)
        addElement("user_id", false)
        addElement("last_read_id", false)
      }

  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),
      String.serializer(), String.serializer(), String.serializer())

  /**
   * Locals start null so that an element absent from input can be told apart from one that was
   * read.
   */
  override fun deserialize(decoder: Decoder): ReadReceiptEvent {
    val dec = decoder.beginStructure(descriptor)
    var type: String? = null
    var conversation_id: String? = null
    var user_id: String? = null
    var last_read_id: String? = null
    // Input order is free: input giving user_id before type sets index 2 and then 0. A duplicate
    // key keeps the last value, and an index outside 0..3 throws UnknownFieldException.
    while (true) {
      when (val i = dec.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> break
        0 -> type = dec.decodeStringElement(descriptor, 0)
        1 -> conversation_id = dec.decodeStringElement(descriptor, 1)
        2 -> user_id = dec.decodeStringElement(descriptor, 2)
        3 -> last_read_id = dec.decodeStringElement(descriptor, 3)
        else -> throw UnknownFieldException(i)
      }
    }
    dec.endStructure(descriptor)
    // Any element still null here was never read, so construction fails with MissingFieldException
    // naming that element and the descriptor's serial name. When several are missing, the first in
    // this order (type, conversation_id, user_id, last_read_id) is the one reported.
    return ReadReceiptEvent(
        type = type ?: throw MissingFieldException("type", descriptor.serialName),
        conversation_id = conversation_id
            ?: throw MissingFieldException("conversation_id", descriptor.serialName),
        user_id = user_id ?: throw MissingFieldException("user_id", descriptor.serialName),
        last_read_id = last_read_id
            ?: throw MissingFieldException("last_read_id", descriptor.serialName)
    )
  }

  override fun serialize(encoder: Encoder, value: ReadReceiptEvent) {
    val enc = encoder.beginStructure(descriptor)
    enc.encodeStringElement(descriptor, 0, value.type)
    enc.encodeStringElement(descriptor, 1, value.conversation_id)
    enc.encodeStringElement(descriptor, 2, value.user_id)
    enc.encodeStringElement(descriptor, 3, value.last_read_id)
    enc.endStructure(descriptor)
  }
}
