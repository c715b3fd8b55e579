/*
 * Converts UpdateProfileBody to and from a structured format with three nullable strings: name,
 * email and preferred_language. All three are optional. Decoding collects them in any order and
 * records in a bit mask which keys were present, even when a key held null. Encoding skips any
 * null field unless the format requests defaults. As a result, a value with every field null
 * encodes to an empty structure by default. The descriptor indices, childSerializers order, when
 * branches and constructor argument order must match.
 */
@file:OptIn(InternalSerializationApi::class)

package network.body

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

public object UpdateProfileBodySerializer : GeneratedSerializer<UpdateProfileBody> {
            /**
             * Every element is optional, and childSerializers marks all three as nullable strings,
             * so null and absent are both accepted.
             */
            override val descriptor: SerialDescriptor =
                PluginGeneratedSerialDescriptor("com.dalrenia.android.network.SettingsApi.UpdateProfileBody",
                    this, 3).apply {
                    addElement("name", true)
                    addElement("email", true)
                    addElement("preferred_language", true)
                }

            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                String.serializer().nullable,
                String.serializer().nullable,
                String.serializer().nullable,
                )

            public override fun deserialize(decoder: Decoder): UpdateProfileBody {
                val input = decoder.beginStructure(descriptor)
                // Bit i is set once element i has been read
                var seen = 0

                var name: String? = null
                var email: String? = null
                var preferredLanguage: String? = null
                var shouldContinue = true
                while (shouldContinue) {
                    // Example: {"email":null,"name":"Ana"} reads index 1, then 0. It ends with
                    // name = "Ana", email = null and seen = 3. Bit 2 stays clear, so an absent
                    // preferred_language can be told apart from an explicit null.
                    val index = input.decodeElementIndex(descriptor)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> shouldContinue = false
                        0 -> {
                            // The current value is passed as the previous value for this element.
                            name = input.decodeNullableSerializableElement(descriptor,0, String.serializer(),
                                name)
                            seen = seen or 0x00000001
                        }
                        1 -> {
                            email = input.decodeNullableSerializableElement(descriptor,1, String.serializer(),
                                email)
                            seen = seen or 0x00000002
                        }
                        2 -> {
                            preferredLanguage = input.decodeNullableSerializableElement(descriptor,2, String.serializer(),
                                preferredLanguage)
                            seen = seen or 0x00000004
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
                input.endStructure(descriptor)
                // seen is passed first, then the three strings in element index order.
                return UpdateProfileBody(
                    seen,
                    name,
                    email,
                    preferredLanguage
                )
            }

            public override fun serialize(encoder: Encoder, `value`: UpdateProfileBody) {
                val output: CompositeEncoder = encoder.beginStructure(descriptor)
                val name = `value`.name
                val email = `value`.email
                val preferredLanguage = `value`.preferred_language
                // With defaults off, a null name produces no name key at all. Only non-null fields
                // appear in the output.
                if (output.shouldEncodeElementDefault(descriptor, 0) || name != null) {
                     output.encodeNullableSerializableElement(descriptor, 0,
                    String.serializer(), name)
                }

                if (output.shouldEncodeElementDefault(descriptor, 1) || email != null) {
                     output.encodeNullableSerializableElement(descriptor, 1,
                    String.serializer(), email)
                }

                if (output.shouldEncodeElementDefault(descriptor, 2) || preferredLanguage != null) {
                     output.encodeNullableSerializableElement(descriptor, 2,
                    String.serializer(), preferredLanguage)
                }

                // When all three fields are null and defaults are off, nothing has been written
                // before the structure is closed.
                output.endStructure(descriptor)
            }
        }
