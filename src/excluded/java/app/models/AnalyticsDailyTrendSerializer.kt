/*
 * Maps AnalyticsDailyTrend, with its nullable date, three counts, nullable average response time
 * and AI-handled count, to and from a kotlinx.serialization format. Every element is marked
 * optional, so encoding can skip values equal to their defaults and decoding accepts any subset of
 * keys. Anything not supplied keeps its starting value. `serialize`, `deserialize`,
 * `childSerializers` and `descriptor` all rely on the same index order from 0 to 5.
 */
package app.models

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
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
object AnalyticsDailyTrendSerializer : GeneratedSerializer<AnalyticsDailyTrend> {
	/**
	 * Reads all six properties into locals before opening the structure, then checks each one
	 * against null or 0. For example, with messagesCount = 0 and a format that does not ask for
	 * defaults, messages_count is left out of the output.
	 */
	override fun serialize(encoder: Encoder, value: AnalyticsDailyTrend) {
		val self = value
		val local5 = self.aiHandledCount
		val local4 = self.avgFirstResponseSeconds
		val local3 = self.newVisitorsCount
		val local2 = self.messagesCount
		val local1 = self.conversationsCount
		val local0 = self.date
		val descriptor = descriptor
		val output = encoder.beginStructure(descriptor)
		// Every element is optional: it is written when it differs from its default or the format wants defaults.
		if (output.shouldEncodeElementDefault(descriptor, 0) || local0 != null) {
			output.encodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
		}
		if (output.shouldEncodeElementDefault(descriptor, 1) || local1 != 0) {
			output.encodeIntElement(descriptor, 1, local1)
		}
		if (output.shouldEncodeElementDefault(descriptor, 2) || local2 != 0) {
			output.encodeIntElement(descriptor, 2, local2)
		}
		if (output.shouldEncodeElementDefault(descriptor, 3) || local3 != 0) {
			output.encodeIntElement(descriptor, 3, local3)
		}
		if (output.shouldEncodeElementDefault(descriptor, 4) || local4 != null) {
			output.encodeNullableSerializableElement(descriptor, 4, Int.serializer(), local4)
		}
		if (output.shouldEncodeElementDefault(descriptor, 5) || local5 != 0) {
			output.encodeIntElement(descriptor, 5, local5)
		}
		output.endStructure(descriptor)
	}

	/**
	 * No bitmask or missing-field checks are made. Decoding an empty object yields date null,
	 * three counts of 0, avgFirstResponseSeconds null and aiHandledCount 0.
	 */
	override fun deserialize(decoder: Decoder): AnalyticsDailyTrend {
		val descriptor = descriptor
		val input = decoder.beginStructure(descriptor)
		var local0: String? = null
		var local1 = 0
		var local2 = 0
		var local3 = 0
		var local4: Int? = null
		var local5 = 0
		loop@ while (true) {
			when (val index = input.decodeElementIndex(descriptor)) {
				CompositeDecoder.DECODE_DONE -> {
					break@loop
				}
				0 -> {
					// The current local is passed as the previous value. It is still null unless
					// the key repeats.
					local0 = input.decodeNullableSerializableElement(descriptor, 0, String.serializer(), local0)
				}
				1 -> {
					local1 = input.decodeIntElement(descriptor, 1)
				}
				2 -> {
					local2 = input.decodeIntElement(descriptor, 2)
				}
				3 -> {
					local3 = input.decodeIntElement(descriptor, 3)
				}
				4 -> {
					local4 = input.decodeNullableSerializableElement(descriptor, 4, Int.serializer(), local4)
				}
				5 -> {
					local5 = input.decodeIntElement(descriptor, 5)
				}
				else -> {
					// Indices other than 0..5 and DECODE_DONE are rejected rather than skipped.
					throw SerializationException("An unknown field for index $index")
				}
			}
		}
		input.endStructure(descriptor)
		return AnalyticsDailyTrend(
			date = local0,
			conversationsCount = local1,
			messagesCount = local2,
			newVisitorsCount = local3,
			avgFirstResponseSeconds = local4,
			aiHandledCount = local5,
		)
	}

	/**
	 * The nullable wrappers at positions 0 and 4 match the `String?` and `Int?` elements in the
	 * descriptor.
	 */
	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
		String.serializer().nullable,
		Int.serializer(),
		Int.serializer(),
		Int.serializer(),
		Int.serializer().nullable,
		Int.serializer(),
	)

	override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.dalrenia.android.models.AnalyticsDailyTrend") {
		element<String?>("date", isOptional = true)
		element<Int>("conversations_count", isOptional = true)
		element<Int>("messages_count", isOptional = true)
		element<Int>("new_visitors_count", isOptional = true)
		element<Int?>("avg_first_response_seconds", isOptional = true)
		element<Int>("ai_handled_count", isOptional = true)
	}
}
