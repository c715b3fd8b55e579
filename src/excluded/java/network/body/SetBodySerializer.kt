package network.body

import kotlinx.serialization.builtins.serializer

/**
 * Encodes SetBody as a single required string element, status, and decodes it by looping over
 * element indices until the input reports the end. Decoding records in bit 0 of a mask whether
 * status arrived. It passes that mask as seen0 to the SetBody constructor rather than checking it
 * here.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@kotlinx.serialization.Serializer(forClass = SetBody::class)
object SetBodySerializer : kotlinx.serialization.internal.GeneratedSerializer<SetBody>
{
	override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
		kotlinx.serialization.descriptors.buildClassSerialDescriptor("com.dalrenia.android.network.AvailabilityApi.SetBody") {
			element("status", String.serializer().descriptor)
		}

	override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: SetBody)
	{
		val serialDesc = descriptor
		val output = encoder.beginStructure(serialDesc)
		output.encodeStringElement(serialDesc, 0, value.status)
		output.endStructure(serialDesc)
	}

	override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> = arrayOf(String.serializer())

	override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): SetBody
	{
		var kcInput_status: String?
		val serialDesc = descriptor
		// Stays 0 if status never appears, and becomes 1 once it is read.
		var kcInput_bitMask0 = 0
		val input = decoder.beginStructure(serialDesc)
		kcInput_status = null
		var kcInput_done = true
		loop@while (kcInput_done)
		{
			// Only index 0 is valid; any other index throws UnknownFieldException.
			when (val kcInput_index = input.decodeElementIndex(serialDesc))
			{
				-1 -> kcInput_done = false
				0 ->
				{
					kcInput_status = input.decodeStringElement(serialDesc, 0)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 0)
				}
				else -> throw kotlinx.serialization.UnknownFieldException(kcInput_index)
			}
		}
		input.endStructure(serialDesc)
		return SetBody(
			seen0 = kcInput_bitMask0,
			status = kcInput_status
		)
	}
}
