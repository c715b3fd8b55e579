/*
 * Converts ActivityItem to and from a structured format such as JSON, using six keys that are each
 * an optional nullable string. The descriptor fixes the key names and their index order, and both
 * deserialize and serialize address elements by those indices, so the three must stay in step.
 * Decoding accepts keys in whatever order the input gives them. Encoding skips any null field
 * unless the format asks for defaults to be written.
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
public object ActivityItemSerializer : GeneratedSerializer<ActivityItem> {
  /**
   * Index order is the contract here: element 0 is "conversation_id" and element 5 is
   * "actor_name", and the count 6 must match the number of addElement calls. Because every element
   * is optional, input may leave out any key without an error.
   */
  override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.models.ActivityItem",
      this, 6).apply {
    addElement("conversation_id", isOptional = true)
    addElement("type", isOptional = true)
    addElement("title", isOptional = true)
    addElement("description", isOptional = true)
    addElement("created_at", isOptional = true)
    addElement("actor_name", isOptional = true)
  }

  /**
   * Holds one serializer per descriptor index, in the same order, and all six accept null.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer().nullable,
      String.serializer().nullable, String.serializer().nullable, String.serializer().nullable,
      String.serializer().nullable, String.serializer().nullable)

  override fun deserialize(decoder: Decoder): ActivityItem {
    var mutable_conversation_id: String? = null
    var mutable_type: String? = null
    var mutable_title: String? = null
    var mutable_description: String? = null
    var mutable_created_at: String? = null
    var mutable_actor_name: String? = null
    // Bit i is set once element i has been read. For example, reading only "type" and "title"
    // leaves mask0 at 0x2 or 0x4, which is 0x6.
    var mask0 = 0
    var done0 = false
    // The structure opened here must be closed by endStructure after the loop and before the
    // object is built.
    val inputComposite = decoder.beginStructure(descriptor)
    while (!done0) {
      // decodeElementIndex returns -1 when no keys remain, and any index outside 0 to 5 throws
      // UnknownFieldException.
      when(val index = inputComposite.decodeElementIndex(descriptor)) {
        -1 -> done0 = true
        // The current value is passed in as the previous value, so if the same key appears twice,
        // the later read replaces the earlier one.
        0 -> {
          mutable_conversation_id =
              inputComposite.decodeNullableSerializableElement(descriptor, 0,
              String.serializer().nullable, mutable_conversation_id)
          mask0 = mask0.or(0x1)
        }
        1 -> {
          mutable_type =
              inputComposite.decodeNullableSerializableElement(descriptor, 1,
              String.serializer().nullable, mutable_type)
          mask0 = mask0.or(0x2)
        }
        2 -> {
          mutable_title =
              inputComposite.decodeNullableSerializableElement(descriptor, 2,
              String.serializer().nullable, mutable_title)
          mask0 = mask0.or(0x4)
        }
        3 -> {
          mutable_description =
              inputComposite.decodeNullableSerializableElement(descriptor, 3,
              String.serializer().nullable, mutable_description)
          mask0 = mask0.or(0x8)
        }
        4 -> {
          mutable_created_at =
              inputComposite.decodeNullableSerializableElement(descriptor, 4,
              String.serializer().nullable, mutable_created_at)
          mask0 = mask0.or(0x10)
        }
        5 -> {
          mutable_actor_name =
              inputComposite.decodeNullableSerializableElement(descriptor, 5,
              String.serializer().nullable, mutable_actor_name)
          mask0 = mask0.or(0x20)
        }
        else -> throw UnknownFieldException(index)
      }
    }
    inputComposite.endStructure(descriptor)
    // A key that never appeared leaves its variable at null, so each absent field comes out null.
    return ActivityItem(
      conversationId = if ((0x1 and mask0) == 0) mutable_conversation_id else mutable_conversation_id,
      type = if ((0x2 and mask0) == 0) mutable_type else mutable_type,
      title = if ((0x4 and mask0) == 0) mutable_title else mutable_title,
      description = if ((0x8 and mask0) == 0) mutable_description else mutable_description,
      createdAt = if ((0x10 and mask0) == 0) mutable_created_at else mutable_created_at,
      actorName = if ((0x20 and mask0) == 0) mutable_actor_name else mutable_actor_name,
    )
  }

  /**
   * Writes elements in index order inside one pair of beginStructure and endStructure calls.
   */
  override fun serialize(encoder: Encoder, `value`: ActivityItem) {
    val output = encoder.beginStructure(descriptor)
    // A null field is skipped unless the format requests defaults. For example, when defaults are
    // not requested, a null conversationId produces no "conversation_id" key at all.
    if (output.shouldEncodeElementDefault(descriptor, 0) || value.`conversationId` != null)
        output.encodeNullableSerializableElement(descriptor, 0, String.serializer().nullable,
        value.`conversationId`)
    if (output.shouldEncodeElementDefault(descriptor, 1) || value.`type` != null)
        output.encodeNullableSerializableElement(descriptor, 1, String.serializer().nullable,
        value.`type`)
    if (output.shouldEncodeElementDefault(descriptor, 2) || value.`title` != null)
        output.encodeNullableSerializableElement(descriptor, 2, String.serializer().nullable,
        value.`title`)
    if (output.shouldEncodeElementDefault(descriptor, 3) || value.`description` != null)
        output.encodeNullableSerializableElement(descriptor, 3, String.serializer().nullable,
        value.`description`)
    if (output.shouldEncodeElementDefault(descriptor, 4) || value.`createdAt` != null)
        output.encodeNullableSerializableElement(descriptor, 4, String.serializer().nullable,
        value.`createdAt`)
    if (output.shouldEncodeElementDefault(descriptor, 5) || value.`actorName` != null)
        output.encodeNullableSerializableElement(descriptor, 5, String.serializer().nullable,
        value.`actorName`)
    output.endStructure(descriptor)
  }
}
