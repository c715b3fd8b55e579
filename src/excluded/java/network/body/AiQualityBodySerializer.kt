/*
 * Converts AiQualityBody to and from a structured format with two elements: an Int rating and a
 * nullable remarks string. The descriptor fixes each element's name and index. childSerializers
 * lists a serializer for each index in the same order. deserialize and serialize both address
 * elements by those indices, so all three must change together. Decoding records which elements it
 * read in a bit mask and passes that mask to the constructor along with the values.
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

public object AiQualityBodySerializer : GeneratedSerializer<AiQualityBody> {
            /**
             * Index 0 is rating and is marked not optional. Index 1 is remarks and is marked
             * optional, so a format may leave it out.
             */
            override val descriptor: SerialDescriptor =
                PluginGeneratedSerialDescriptor("com.dalrenia.android.network.InboxApi.AiQualityBody",
                    this, 2).apply {
                    addElement("rating", false)
                    addElement("remarks", true)
                }

            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                Int.serializer(),
                String.serializer().nullable,
                )

            public override fun deserialize(decoder: Decoder): AiQualityBody {
                val input = decoder.beginStructure(descriptor)
                // Bit i is set once element i has been read
                var seen = 0

                var rating: Int = 0
                var remarks: String? = null
                var shouldContinue = true
                while (shouldContinue) {
                    // Elements come in whatever order the input holds them. For
                    // {"remarks":"ok","rating":4} the loop gets index 1, then 0, then DECODE_DONE,
                    // and ends with seen equal to 3.
                    val index = input.decodeElementIndex(descriptor)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> shouldContinue = false
                        0 -> {
                            rating = input.decodeIntElement(descriptor, 0)
                            seen = seen or 0x00000001
                        }
                        1 -> {
                            // The current remarks is passed as the previous value. An explicit
                            // null in the input still sets bit 1, which tells null apart from
                            // absent.
                            remarks = input.decodeNullableSerializableElement(descriptor,1, String.serializer(),
                                remarks)
                            seen = seen or 0x00000002
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
                input.endStructure(descriptor)
                // An absent rating stays 0 and an absent remarks stays null; seen carries which of
                // the two were really read.
                return AiQualityBody(
                    seen,
                    rating,
                    remarks
                )
            }

            public override fun serialize(encoder: Encoder, `value`: AiQualityBody) {
                val output: CompositeEncoder = encoder.beginStructure(descriptor)
                val rating = `value`.rating
                val remarks = `value`.remarks
                 output.encodeIntElement(descriptor, 0, rating)
                // With a null remarks and defaults off, no remarks key is written at all. rating,
                // by contrast, is written unconditionally.
                if (output.shouldEncodeElementDefault(descriptor, 1) || remarks != null) {
                     output.encodeNullableSerializableElement(descriptor, 1,
                    String.serializer(), remarks)
                }

                output.endStructure(descriptor)
            }
        }
