/*
 * Converts ForgotBody to and from a structured format with one required string element, email. The
 * descriptor gives it index 0 and childSerializers supplies its string serializer. deserialize and
 * serialize both refer to that same index, so renaming or reordering the element means editing all
 * three places.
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

public object ForgotBodySerializer : GeneratedSerializer<ForgotBody> {
            override val descriptor: SerialDescriptor =
                PluginGeneratedSerialDescriptor("com.dalrenia.android.network.AuthApi.ForgotBody",
                    this, 1).apply {
                    addElement("email", false)
                }

            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                String.serializer(),
                )

            public override fun deserialize(decoder: Decoder): ForgotBody {
                val input = decoder.beginStructure(descriptor)
                // Bit i is set once element i has been read
                var seen = 0

                var email: String? = null
                var shouldContinue = true
                while (shouldContinue) {
                    // Keys are read until DECODE_DONE. Any index other than 0 throws
                    // UnknownFieldException, so an extra key in the input fails the whole decode.
                    val index = input.decodeElementIndex(descriptor)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> shouldContinue = false
                        0 -> {
                            email = input.decodeStringElement(descriptor, 0)
                            // With only one element, assigning the mask outright gives the same
                            // value as or-ing bit 0 into it.
                            seen = 0x00000001
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
                input.endStructure(descriptor)
                // If the input has no email key, email is still null here and seen is still 0.
                return ForgotBody(
                    email,
                    seen
                )
            }

            public override fun serialize(encoder: Encoder, `value`: ForgotBody) {
                val output: CompositeEncoder = encoder.beginStructure(descriptor)
                val email = `value`.email
                 // email has no default value to compare against, so it is written every time.
                 output.encodeStringElement(descriptor, 0, email)
                output.endStructure(descriptor)
            }
        }
