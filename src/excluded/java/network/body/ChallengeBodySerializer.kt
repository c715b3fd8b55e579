/*
 * Converts ChallengeBody to and from a two-element structure keyed "code" and "recovery_code",
 * both nullable strings. The descriptor fixes element indices 0 and 1. serialize, deserialize and
 * childSerializers all use those indices in the same order, so reordering the addElement calls
 * would shift every index. Serializing skips a null element unless the format asks for defaults.
 * Deserializing reads elements in whatever order the decoder yields them and leaves absent ones
 * null.
 */
package network.body

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
object ChallengeBodySerializer : GeneratedSerializer<ChallengeBody> {
    /**
     * The element count 2 must match the addElement calls below. The true flag marks each element
     * optional, so input missing either key still decodes.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.dalrenia.android.network.AuthApi.ChallengeBody", this, 2).apply {
        addElement("code", true)
        addElement("recovery_code", true)
    }

    override fun serialize(encoder: Encoder, value: ChallengeBody) {
        val output = encoder.beginStructure(descriptor)
        // A null code is written only when the format requests defaults; a non-null code is always
        // written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.code != null) {
            output.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.code)
        }
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.recovery_code != null) {
            output.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.recovery_code)
        }
        output.endStructure(descriptor)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            StringSerializer.nullable,
            StringSerializer.nullable
        )
    }

    override fun deserialize(decoder: Decoder): ChallengeBody {
        var bitField0 = 0
        var code: String? = null
        var recoveryCode: String? = null
        var shouldDecode = true
        val input = decoder.beginStructure(descriptor)

        while (shouldDecode) {
            // Indices come from the descriptor: 0 is code, 1 is recovery_code, DECODE_DONE ends
            // the loop, and any other index throws UnknownFieldException.
            when (val index = input.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> shouldDecode = false
                0 -> {
                    // A repeated key replaces the earlier value.
                    code = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, code)
                    bitField0 = bitField0 or 0x00000001
                }
                1 -> {
                    recoveryCode = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, recoveryCode)
                    bitField0 = bitField0 or 0x00000002
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(descriptor)
        return ChallengeBody(
            code = code,
            recovery_code = recoveryCode
        )
    }
}
