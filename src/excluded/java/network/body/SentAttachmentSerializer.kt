package network.body

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Encodes and decodes SentAttachment as five elements, with key, filename, content_type, size and
 * url at indices 0 to 4. The first four are always written and must all be present when reading;
 * url is optional and nullable. Deserialize reads elements in any order and marks each one in a
 * bit mask. After the structure ends, it checks the mask before it builds the object.
 */
@OptIn(kotlinx.serialization.InternalSerializationApi::class)
@kotlinx.serialization.Serializer(forClass = SentAttachment::class)
object SentAttachmentSerializer : kotlinx.serialization.internal.GeneratedSerializer<SentAttachment>
{
	override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor =
		kotlinx.serialization.descriptors.buildClassSerialDescriptor("com.dalrenia.android.network.InboxApi.SentAttachment") {
			element("key", String.serializer().descriptor)
			element("filename", String.serializer().descriptor)
			element("content_type", String.serializer().descriptor)
			element("size", Int.serializer().descriptor)
			element("url", String.serializer().nullable.descriptor, isOptional = true)
		}

	override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: SentAttachment)
	{
		val serialDesc = descriptor
		val output = encoder.beginStructure(serialDesc)
		output.encodeStringElement(serialDesc, 0, value.key)
		output.encodeStringElement(serialDesc, 1, value.filename)
		output.encodeStringElement(serialDesc, 2, value.content_type)
		output.encodeIntElement(serialDesc, 3, value.size)
		// url is omitted when it is null unless the format asks for defaults to be encoded.
		if (output.shouldEncodeElementDefault(serialDesc, 4) || value.url != null) output.encodeNullableSerializableElement(serialDesc, 4, String.serializer(), value.url)
		output.endStructure(serialDesc)
	}

	override fun childSerializers(): Array<kotlinx.serialization.KSerializer<*>> {
		val stringSerializer = String.serializer()
		return arrayOf(stringSerializer, stringSerializer, stringSerializer, Int.serializer(), stringSerializer.nullable)
	}

	override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): SentAttachment
	{
		var kcInput_key: String?
		var kcInput_filename: String?
		var kcInput_contentType: String?
		var kcInput_size: Int
		var kcInput_url: String?
		val serialDesc = descriptor
		var kcInput_bitMask0 = 0
		val input = decoder.beginStructure(serialDesc)
		kcInput_key = null
		kcInput_filename = null
		kcInput_contentType = null
		// size starts at 0 only because an Int local needs a value; the bit 3 check later tells a
		// real 0 apart from a missing size.
		kcInput_size = 0
		kcInput_url = null
		var kcInput_done = true
		loop@while (kcInput_done)
		{
			// decodeElementIndex returns -1 once the structure is exhausted; any index beyond 4 is
			// rejected with UnknownFieldException.
			when (val kcInput_index = input.decodeElementIndex(serialDesc))
			{
				-1 -> kcInput_done = false
				0 ->
				{
					kcInput_key = input.decodeStringElement(serialDesc, 0)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 0)
				}
				1 ->
				{
					kcInput_filename = input.decodeStringElement(serialDesc, 1)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 1)
				}
				2 ->
				{
					kcInput_contentType = input.decodeStringElement(serialDesc, 2)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 2)
				}
				3 ->
				{
					kcInput_size = input.decodeIntElement(serialDesc, 3)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 3)
				}
				4 ->
				{
					kcInput_url = input.decodeNullableSerializableElement(serialDesc, 4, String.serializer(), kcInput_url)
					kcInput_bitMask0 = kcInput_bitMask0 or (1 shl 4)
				}
				else -> throw kotlinx.serialization.UnknownFieldException(kcInput_index)
			}
		}
		// The structure is closed before the required-field check, so missing fields are reported
		// only after all input has been consumed. Mask 0b1111 covers bits 0 to 3. Input that lacks
		// size but has url gives 0b10111, whose low four bits 0b0111 differ from 0b1111, so
		// decoding throws; url's bit 4 never matters.
		input.endStructure(serialDesc)
		// key, filename, content_type and size are required
		if (0b1111 != (kcInput_bitMask0 and 0b1111)) throwMissingFieldException(kcInput_bitMask0, 0b1111, serialDesc)
		return SentAttachment(
			size = kcInput_size,
			key = kcInput_key!!,
			filename = kcInput_filename!!,
			content_type = kcInput_contentType!!,
			url = kcInput_url
		)
	}
}
