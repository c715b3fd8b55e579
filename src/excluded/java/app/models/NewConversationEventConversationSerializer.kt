/*
 * Converts the NewConversationEventConversation model to and from a kotlinx.serialization format
 * using an eleven-element descriptor. Eight elements are required: the ids, category, status,
 * last-message time and preview, needs_attention and creation time. The three visitor name and
 * email strings are optional and nullable. Encoding writes the required elements every time and
 * the optional ones only when needed. Decoding collects values by index in any order and then
 * builds the object, failing on the first required value that never arrived. Indices must agree
 * across `serialize`, `deserialize`, `childSerializers` and `descriptor`.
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
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object NewConversationEventConversationSerializer : GeneratedSerializer<NewConversationEventConversation> {
	/**
	 * Writes elements in index order, so the required id and visitor_id always come before the
	 * optional visitor fields.
	 */
	override fun serialize(encoder: Encoder, value: NewConversationEventConversation) {
		val descriptor = descriptor
		val output = encoder.beginStructure(descriptor)
		val self = value
		val local0 = self.id
		output.encodeStringElement(descriptor, 0, local0)
		val local1 = self.visitorId
		output.encodeStringElement(descriptor, 1, local1)
		// Optional elements are written when they differ from their default or the format wants defaults.
		val local2 = self.visitorName
		if (output.shouldEncodeElementDefault(descriptor, 2) || local2 != null) {
			output.encodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
		}
		val local3 = self.visitorDisplayName
		if (output.shouldEncodeElementDefault(descriptor, 3) || local3 != null) {
			output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), local3)
		}
		val local4 = self.visitorEmail
		if (output.shouldEncodeElementDefault(descriptor, 4) || local4 != null) {
			output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
		}
		// From index 5 on, every element is required and written unconditionally.
		val local5 = self.category
		output.encodeStringElement(descriptor, 5, local5)
		val local6 = self.status
		output.encodeStringElement(descriptor, 6, local6)
		val local7 = self.lastMessageAt
		output.encodeStringElement(descriptor, 7, local7)
		val local8 = self.lastMessagePreview
		output.encodeStringElement(descriptor, 8, local8)
		val local9 = self.needsAttention
		output.encodeBooleanElement(descriptor, 9, local9)
		val local10 = self.createdAt
		output.encodeStringElement(descriptor, 10, local10)
		output.endStructure(descriptor)
	}

	override fun deserialize(decoder: Decoder): NewConversationEventConversation {
		val descriptor = descriptor
		val input = decoder.beginStructure(descriptor)
		// A bit is set for every element read, from 0b1 for index 0 up to 0b10000000000 for index
		// 10. Building the result consults only bit 9 (0b1000000000, 512).
		var bitmask0 = 0
		var local0: String? = null
		var local1: String? = null
		var local2: String? = null
		var local3: String? = null
		var local4: String? = null
		var local5: String? = null
		var local6: String? = null
		var local7: String? = null
		var local8: String? = null
		// false is only a placeholder, because a decoded false must still count as present. That
		// is why needs_attention is checked by its bit instead.
		var local9 = false
		var local10: String? = null
		loop@ while (true) {
			when (val index = input.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> {
					break@loop
				}
				0 -> {
					local0 = input.decodeStringElement(descriptor, 0)
					bitmask0 = bitmask0 or 0b1
				}
				1 -> {
					local1 = input.decodeStringElement(descriptor, 1)
					bitmask0 = bitmask0 or 0b10
				}
				2 -> {
					// An explicit JSON null and an absent key both leave visitor_name null, so the
					// result cannot tell them apart.
					local2 = input.decodeNullableSerializableElement(descriptor, 2, String.serializer(), local2)
					bitmask0 = bitmask0 or 0b100
				}
				3 -> {
					local3 = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), local3)
					bitmask0 = bitmask0 or 0b1000
				}
				4 -> {
					local4 = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
					bitmask0 = bitmask0 or 0b10000
				}
				5 -> {
					local5 = input.decodeStringElement(descriptor, 5)
					bitmask0 = bitmask0 or 0b100000
				}
				6 -> {
					local6 = input.decodeStringElement(descriptor, 6)
					bitmask0 = bitmask0 or 0b1000000
				}
				7 -> {
					local7 = input.decodeStringElement(descriptor, 7)
					bitmask0 = bitmask0 or 0b10000000
				}
				8 -> {
					local8 = input.decodeStringElement(descriptor, 8)
					bitmask0 = bitmask0 or 0b100000000
				}
				9 -> {
					local9 = input.decodeBooleanElement(descriptor, 9)
					bitmask0 = bitmask0 or 0b1000000000
				}
				10 -> {
					local10 = input.decodeStringElement(descriptor, 10)
					bitmask0 = bitmask0 or 0b10000000000
				}
				else -> {
					// Any index outside 0..10, other than DECODE_DONE, aborts decoding here.
					throw SerializationException("An unknown field for index $index")
				}
			}
		}
		input.endStructure(descriptor)
		// Required strings are checked for null in argument order, and the first missing one
		// throws. For example, a payload lacking both status and created_at reports only "status".
		// The three visitor fields pass through as they are, null when absent.
		return NewConversationEventConversation(
			id = local0 ?: throw MissingFieldException(missingFields = listOf("id"), serialName = descriptor.serialName),
			visitorId = local1 ?: throw MissingFieldException(missingFields = listOf("visitor_id"), serialName = descriptor.serialName),
			visitorName = local2,
			visitorDisplayName = local3,
			visitorEmail = local4,
			category = local5 ?: throw MissingFieldException(missingFields = listOf("category"), serialName = descriptor.serialName),
			status = local6 ?: throw MissingFieldException(missingFields = listOf("status"), serialName = descriptor.serialName),
			lastMessageAt = local7 ?: throw MissingFieldException(missingFields = listOf("last_message_at"), serialName = descriptor.serialName),
			lastMessagePreview = local8 ?: throw MissingFieldException(missingFields = listOf("last_message_preview"), serialName = descriptor.serialName),
			needsAttention = if ((bitmask0 and 0b1000000000) != 0) local9 else throw MissingFieldException(missingFields = listOf("needs_attention"), serialName = descriptor.serialName),
			createdAt = local10 ?: throw MissingFieldException(missingFields = listOf("created_at"), serialName = descriptor.serialName),
		)
	}

	/**
	 * The order must match the descriptor: two strings, three nullable strings, four strings, a
	 * boolean and a final string.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
		String.serializer(),
		String.serializer(),
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer().nullable,
		String.serializer(),
		String.serializer(),
		String.serializer(),
		String.serializer(),
		Boolean.serializer(),
		String.serializer(),
	)

	/**
	 * Only the three visitor elements are optional. Marking any other element optional would also
	 * require default handling in `serialize` and `deserialize`.
	 */
	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.dalrenia.android.models.NewConversationEventConversation") {
		element<String>("id", isOptional = false)
		element<String>("visitor_id", isOptional = false)
		element<String?>("visitor_name", isOptional = true)
		element<String?>("visitor_display_name", isOptional = true)
		element<String?>("visitor_email", isOptional = true)
		element<String>("category", isOptional = false)
		element<String>("status", isOptional = false)
		element<String>("last_message_at", isOptional = false)
		element<String>("last_message_preview", isOptional = false)
		element<Boolean>("needs_attention", isOptional = false)
		element<String>("created_at", isOptional = false)
	}
}
