package network.body

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Writes and reads InviteBody element by element against a four-element descriptor, with name,
 * email, role and team_id at indices 0 to 3. Serialize always writes email and role, and writes
 * the two nullable fields only when they are non-null or when defaults are requested. Deserialize
 * collects whatever elements arrive, in any order. It hands both the values and a bit mask of the
 * elements it read to InviteBody's seen0 constructor, and raises no missing-field error itself.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@kotlinx.serialization.Serializer(forClass = InviteBody::class)
object InviteBodySerializer : kotlinx.serialization.internal.GeneratedSerializer<InviteBody>
{
	override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
		kotlinx.serialization.descriptors.buildClassSerialDescriptor("com.dalrenia.android.network.SettingsApi.InviteBody") {
			element("name", String.serializer().nullable.descriptor, isOptional = true)
			element("email", String.serializer().descriptor)
			element("role", String.serializer().descriptor)
			// The property is teamId but its serial name is team_id, so keys in the input must use
			// the underscore form.
			element("team_id", String.serializer().nullable.descriptor, isOptional = true)
		}

	override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: InviteBody)
	{
		val serialDesc = descriptor
		val output = encoder.beginStructure(serialDesc)
		// A null name is left out unless the format encodes defaults; the same rule applies to
		// teamId further down.
		if (output.shouldEncodeElementDefault(serialDesc, 0) || value.name != null) output.encodeNullableSerializableElement(serialDesc, 0, String.serializer(), value.name)
		output.encodeStringElement(serialDesc, 1, value.email)
		output.encodeStringElement(serialDesc, 2, value.role)
		if (output.shouldEncodeElementDefault(serialDesc, 3) || value.teamId != null) output.encodeNullableSerializableElement(serialDesc, 3, String.serializer(), value.teamId)
		output.endStructure(serialDesc)
	}

	override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
		val stringSerializer = String.serializer()
		return arrayOf(stringSerializer.nullable, stringSerializer, stringSerializer, stringSerializer.nullable)
	}

	override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): InviteBody
	{
		var kcInput_name: String?
		var kcInput_email: String?
		var kcInput_role: String?
		var kcInput_teamId: String?
		val serialDesc = descriptor
		// Bits 0 to 3 track name, email, role and team_id; e.g. input with only email and role
		// yields 0b0110, which is 6.
		var kcInput_bitMask0 = 0
		val input = decoder.beginStructure(serialDesc)
		kcInput_name = null
		kcInput_email = null
		kcInput_role = null
		kcInput_teamId = null
		var kcInput_done = true
		loop@while (kcInput_done)
		{
			// Loops until decodeElementIndex returns -1; an index above 3 throws
			// UnknownFieldException.
			when (val kcInput_index = input.decodeElementIndex(serialDesc))
			{
				-1 -> kcInput_done = false
				0 ->
				{
					kcInput_name = input.decodeNullableSerializableElement(serialDesc, 0, String.serializer(), kcInput_name)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 0)
				}
				1 ->
				{
					kcInput_email = input.decodeStringElement(serialDesc, 1)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 1)
				}
				2 ->
				{
					kcInput_role = input.decodeStringElement(serialDesc, 2)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 2)
				}
				3 ->
				{
					kcInput_teamId = input.decodeNullableSerializableElement(serialDesc, 3, String.serializer(), kcInput_teamId)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 3)
				}
				else -> throw kotlinx.serialization.UnknownFieldException(kcInput_index)
			}
		}
		input.endStructure(serialDesc)
		// email and role reach the constructor possibly null, with seen0 telling it which elements
		// were actually read.
		return InviteBody(
			seen0 = kcInput_bitMask0,
			name = kcInput_name,
			email = kcInput_email,
			role = kcInput_role,
			teamId = kcInput_teamId
		)
	}
}
