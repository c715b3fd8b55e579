/*
 * Writes and reads DeviceBody element by element against a three-element descriptor, with
 * push_token, platform and device_name at indices 0 to 2. The descriptor, childSerializers,
 * serialize and deserialize all use those same indices, so reordering one means reordering all.
 * Decoding records each element it sees in a bit mask and rejects input that lacks push_token or
 * platform.
 */
package network.body

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@kotlinx.serialization.Serializer(forClass = DeviceBody::class)
internal object DeviceBodySerializer : kotlinx.serialization.internal.GeneratedSerializer<DeviceBody>
{
	/**
	 * device_name is the only element marked optional, so decoded input must carry both push_token
	 * and platform.
	 */
	override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
		kotlinx.serialization.descriptors.buildClassSerialDescriptor("com.dalrenia.android.network.AuthApi.DeviceBody") {
			element("push_token", String.serializer().descriptor)
			element("platform", String.serializer().descriptor)
			element("device_name", String.serializer().nullable.descriptor, isOptional = true)
		}

	override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: DeviceBody)
	{
		val serialDesc = descriptor
		val output = encoder.beginStructure(serialDesc)
		output.encodeStringElement(serialDesc, 0, value.push_token)
		output.encodeStringElement(serialDesc, 1, value.platform)
		// device_name is written when it is non-null or when the format asks for defaults;
		// otherwise a null value is left out of the output.
		if (output.shouldEncodeElementDefault(serialDesc, 2) || value.device_name != null) output.encodeNullableSerializableElement(serialDesc, 2, String.serializer(), value.device_name)
		output.endStructure(serialDesc)
	}

	override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
		val stringSerializer = String.serializer()
		return arrayOf(stringSerializer, stringSerializer, stringSerializer.nullable)
	}

	override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): DeviceBody
	{
		var kcInput_pushToken: String?
		var kcInput_platform: String?
		var kcInput_deviceName: String?
		val serialDesc = descriptor
		// Bit i is set once element i is read; e.g. push_token and platform both present give
		// 0b011, and adding device_name gives 0b111.
		var kcInput_bitMask0 = 0
		val input = decoder.beginStructure(serialDesc)
		kcInput_pushToken = null
		kcInput_platform = null
		kcInput_deviceName = null
		var kcInput_done = true
		// Reads elements in whatever order the input supplies until decodeElementIndex returns -1;
		// any index outside 0 to 2 throws UnknownFieldException.
		loop@while (kcInput_done)
		{
			when (val kcInput_index = input.decodeElementIndex(serialDesc))
			{
				-1 -> kcInput_done = false
				0 ->
				{
					kcInput_pushToken = input.decodeStringElement(serialDesc, 0)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 0)
				}
				1 ->
				{
					kcInput_platform = input.decodeStringElement(serialDesc, 1)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 1)
				}
				2 ->
				{
					kcInput_deviceName = input.decodeNullableSerializableElement(serialDesc, 2, String.serializer(), kcInput_deviceName)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 2)
				}
				else -> throw kotlinx.serialization.UnknownFieldException(kcInput_index)
			}
		}
		input.endStructure(serialDesc)
		// push_token and platform are required
		if (0b11 != (kcInput_bitMask0 and 0b11)) throwMissingFieldException(kcInput_bitMask0, 0b11, serialDesc)
		// The mask check above ensures both required strings were assigned, so the !! assertions
		// do not throw here; platform must come from the input even though DeviceBody declares a
		// default for it.
		return DeviceBody(
			push_token = kcInput_pushToken!!,
			platform = kcInput_platform!!,
			device_name = kcInput_deviceName
		)
	}
}
