package network.body

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Serializes WorkspaceNotificationSettings as seven elements: five booleans at indices 0 to 4,
 * followed by the nullable quiet_hours_start and quiet_hours_end at 5 and 6. The descriptor,
 * childSerializers, serialize and deserialize share this index order, so all four must change
 * together. Serialize always writes the booleans, and writes a quiet-hours value only when it is
 * non-null or when defaults are requested. Deserialize accepts elements in any order and refuses
 * input that is missing any of the five booleans.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@kotlinx.serialization.Serializer(forClass = WorkspaceNotificationSettings::class)
object WorkspaceNotificationSettingsSerializer : kotlinx.serialization.internal.GeneratedSerializer<WorkspaceNotificationSettings>
{
	override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
		kotlinx.serialization.descriptors.buildClassSerialDescriptor("com.dalrenia.android.network.WorkspaceNotificationSettings") {
			element("enabled", Boolean.serializer().descriptor)
			element("assigned_only", Boolean.serializer().descriptor)
			element("human_handoff", Boolean.serializer().descriptor)
			element("non_ai_messages", Boolean.serializer().descriptor)
			element("ai_messages", Boolean.serializer().descriptor)
			element("quiet_hours_start", String.serializer().nullable.descriptor, isOptional = true)
			element("quiet_hours_end", String.serializer().nullable.descriptor, isOptional = true)
		}

	override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: WorkspaceNotificationSettings)
	{
		val serialDesc = descriptor
		val output = encoder.beginStructure(serialDesc)
		output.encodeBooleanElement(serialDesc, 0, value.enabled)
		output.encodeBooleanElement(serialDesc, 1, value.assigned_only)
		output.encodeBooleanElement(serialDesc, 2, value.human_handoff)
		output.encodeBooleanElement(serialDesc, 3, value.non_ai_messages)
		output.encodeBooleanElement(serialDesc, 4, value.ai_messages)
		// A null quiet_hours_start, like quiet_hours_end on the next line, is dropped from the
		// output unless the format asks for defaults; decoding that output still restores null.
		if (output.shouldEncodeElementDefault(serialDesc, 5) || value.quiet_hours_start != null) output.encodeNullableSerializableElement(serialDesc, 5, String.serializer(), value.quiet_hours_start)
		if (output.shouldEncodeElementDefault(serialDesc, 6) || value.quiet_hours_end != null) output.encodeNullableSerializableElement(serialDesc, 6, String.serializer(), value.quiet_hours_end)
		output.endStructure(serialDesc)
	}

	/**
	 * Array order must match the descriptor: five Boolean serializers, then two nullable String
	 * serializers.
	 */
	override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
		val stringSerializer = String.serializer()
		return arrayOf(
			Boolean.serializer(),
			Boolean.serializer(),
			Boolean.serializer(),
			Boolean.serializer(),
			Boolean.serializer(),
			stringSerializer.nullable,
			stringSerializer.nullable
		)
	}

	override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): WorkspaceNotificationSettings
	{
		var kcInput_enabled: Boolean
		var kcInput_assignedOnly: Boolean
		var kcInput_humanHandoff: Boolean
		var kcInput_nonAiMessages: Boolean
		var kcInput_aiMessages: Boolean
		var kcInput_quietHoursStart: String?
		var kcInput_quietHoursEnd: String?
		val serialDesc = descriptor
		// Bits 0 to 6 follow the element indices; e.g. all seven present gives 0b1111111, which is
		// 127, and only the booleans give 0b0011111, which is 31.
		var kcInput_bitMask0 = 0
		val input = decoder.beginStructure(serialDesc)
		// false here is only a placeholder: a missing flag is caught by the mask check rather than
		// being read as false.
		kcInput_enabled = false
		kcInput_assignedOnly = false
		kcInput_humanHandoff = false
		kcInput_nonAiMessages = false
		kcInput_aiMessages = false
		kcInput_quietHoursStart = null
		kcInput_quietHoursEnd = null
		var kcInput_done = true
		loop@while (kcInput_done)
		{
			// Loops until decodeElementIndex returns -1; an index above 6 throws
			// UnknownFieldException, and each occurrence of a key reassigns its local.
			when (val kcInput_index = input.decodeElementIndex(serialDesc))
			{
				-1 -> kcInput_done = false
				0 ->
				{
					kcInput_enabled = input.decodeBooleanElement(serialDesc, 0)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 0)
				}
				1 ->
				{
					kcInput_assignedOnly = input.decodeBooleanElement(serialDesc, 1)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 1)
				}
				2 ->
				{
					kcInput_humanHandoff = input.decodeBooleanElement(serialDesc, 2)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 2)
				}
				3 ->
				{
					kcInput_nonAiMessages = input.decodeBooleanElement(serialDesc, 3)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 3)
				}
				4 ->
				{
					kcInput_aiMessages = input.decodeBooleanElement(serialDesc, 4)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 4)
				}
				5 ->
				{
					kcInput_quietHoursStart = input.decodeNullableSerializableElement(serialDesc, 5, String.serializer(), kcInput_quietHoursStart)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 5)
				}
				6 ->
				{
					kcInput_quietHoursEnd = input.decodeNullableSerializableElement(serialDesc, 6, String.serializer(), kcInput_quietHoursEnd)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 6)
				}
				else -> throw kotlinx.serialization.UnknownFieldException(kcInput_index)
			}
		}
		// Mask 0b11111 keeps only the boolean bits, so quiet-hours bits 5 and 6 never affect the
		// check; e.g. input lacking ai_messages has bit 4 clear, so 0b01111 differs from 0b11111
		// and decoding throws.
		input.endStructure(serialDesc)
		// the five boolean flags are required
		if (0b11111 != (kcInput_bitMask0 and 0b11111)) throwMissingFieldException(kcInput_bitMask0, 0b11111, serialDesc)
		// Quiet-hours values pass through as read, or null when absent; the format of the strings
		// is not checked.
		return WorkspaceNotificationSettings(
			enabled = kcInput_enabled,
			assigned_only = kcInput_assignedOnly,
			human_handoff = kcInput_humanHandoff,
			non_ai_messages = kcInput_nonAiMessages,
			ai_messages = kcInput_aiMessages,
			quiet_hours_start = kcInput_quietHoursStart,
			quiet_hours_end = kcInput_quietHoursEnd
		)
	}
}
