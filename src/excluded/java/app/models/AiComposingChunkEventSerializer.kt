/*
 * Maps the AiComposingChunkEvent model to and from any kotlinx.serialization format through a
 * fixed five-element descriptor. The element indices 0 to 4, the `descriptor` element order and
 * the `childSerializers` order must stay aligned, because `serialize` and `deserialize` address
 * every element by index. All five elements are required: encoding writes each one every time, and
 * decoding rejects input that lacks any of them.
 */
package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AiComposingChunkEventSerializer : GeneratedSerializer<AiComposingChunkEvent> {
	/**
	 * Writes the elements in descriptor order with no default checks, because none of them is
	 * optional.
	 */
	override fun serialize(encoder: Encoder, value: AiComposingChunkEvent) {
		val descriptor = descriptor
		val output = encoder.beginStructure(descriptor)
		val self = value
		val local0 = self.type
		output.encodeStringElement(descriptor, 0, local0)
		val local1 = self.conversationId
		output.encodeStringElement(descriptor, 1, local1)
		val local2 = self.aiRequestId
		output.encodeStringElement(descriptor, 2, local2)
		val local3 = self.chunk
		output.encodeStringElement(descriptor, 3, local3)
		val local4 = self.chunkIndex
		output.encodeIntElement(descriptor, 4, local4)
		output.endStructure(descriptor)
	}

	/**
	 * Reads elements in whatever order the format reports them. If a key repeats, the last value
	 * read overwrites the earlier one.
	 */
	override fun deserialize(decoder: Decoder): AiComposingChunkEvent {
		val descriptor = descriptor
		val input = decoder.beginStructure(descriptor)
		// Bit 0b10000 (16) records that chunk_index was read. The int has no null marker, so a
		// decoded 0 could not otherwise be told apart from the placeholder 0.
		var bitmask0 = 0
		var local0: String? = null
		var local1: String? = null
		var local2: String? = null
		var local3: String? = null
		var local4 = 0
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
					local2 = input.decodeStringElement(descriptor, 2)
					bitmask0 = bitmask0 or 0b100
				}
				3 -> {
					local3 = input.decodeStringElement(descriptor, 3)
					bitmask0 = bitmask0 or 0b1000
				}
				4 -> {
					local4 = input.decodeIntElement(descriptor, 4)
					bitmask0 = bitmask0 or 0b10000
				}
				else -> {
					// Any index outside 0..4, other than DECODE_DONE, ends decoding here.
					throw SerializationException("An unknown field for index $index")
				}
			}
		}
		input.endStructure(descriptor)
		// The structure is closed before the checks below run. Arguments are checked left to
		// right, so only the first missing field is reported. For example, input lacking both type
		// and chunk throws for "type" only.
		return AiComposingChunkEvent(
			type = local0 ?: throw MissingFieldException(missingFields = listOf("type"), serialName = descriptor.serialName),
			conversationId = local1 ?: throw MissingFieldException(missingFields = listOf("conversation_id"), serialName = descriptor.serialName),
			aiRequestId = local2 ?: throw MissingFieldException(missingFields = listOf("ai_request_id"), serialName = descriptor.serialName),
			chunk = local3 ?: throw MissingFieldException(missingFields = listOf("chunk"), serialName = descriptor.serialName),
			chunkIndex = if ((bitmask0 and 0b10000) != 0) local4 else throw MissingFieldException(missingFields = listOf("chunk_index"), serialName = descriptor.serialName),
		)
	}

	/**
	 * The entries must follow the descriptor's element order: four strings and then an int.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
		String.serializer(),
		String.serializer(),
		String.serializer(),
		String.serializer(),
		Int.serializer(),
	)

	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.dalrenia.android.models.AiComposingChunkEvent") {
		element<String>("type", isOptional = false)
		element<String>("conversation_id", isOptional = false)
		element<String>("ai_request_id", isOptional = false)
		element<String>("chunk", isOptional = false)
		element<Int>("chunk_index", isOptional = false)
	}
}
