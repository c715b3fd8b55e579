/*
 * Converts GoogleBody to and from a structured format holding one required string, serialized
 * under the key id_token and read into the property id_token. The index 0 set in the descriptor is
 * the one childSerializers, deserialize and serialize all rely on. Any change to the element must
 * therefore be applied in all of them at once.
 */
@file:OptIn(InternalSerializationApi::class)

package network.body

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object GoogleBodySerializer : GeneratedSerializer<GoogleBody> {
            override val descriptor: SerialDescriptor =
                PluginGeneratedSerialDescriptor("com.dalrenia.android.network.AuthApi.GoogleBody",
                    this, 1).apply {
                    addElement("id_token", false)
                }

            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                String.serializer(),
                )

            public override fun deserialize(decoder: Decoder): GoogleBody {
                val input = decoder.beginStructure(descriptor)
                // Bit i is set once element i has been read
                var seen = 0

                var idToken: String? = null
                var shouldContinue = true
                while (shouldContinue) {
                    // Reading stops at DECODE_DONE. An unrecognised index raises
                    // UnknownFieldException instead of being ignored.
                    val index = input.decodeElementIndex(descriptor)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> shouldContinue = false
                        0 -> {
                            idToken = input.decodeStringElement(descriptor, 0)
                            // Only one bit exists, so a plain assignment equals seen or 1.
                            seen = 0x00000001
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
                input.endStructure(descriptor)
                // An input lacking id_token leaves idToken null and seen at 0 when the constructor
                // is called.
                return GoogleBody(
                    idToken,
                    seen
                )
            }

            public override fun serialize(encoder: Encoder, `value`: GoogleBody) {
                val output: CompositeEncoder = encoder.beginStructure(descriptor)
                val idToken = `value`.id_token
                 // The token is always emitted, since the element has no default to skip.
                 output.encodeStringElement(descriptor, 0, idToken)
                output.endStructure(descriptor)
            }
        }
