/*
 * Hand-written kotlinx.serialization serializer for TypingEvent covering six keys by fixed index:
 * five required fields and an optional, nullable typing_content. serialize writes the five
 * required values unconditionally, and writes typing_content only when it is non-null or the
 * format asks for defaults. deserialize reads keys in any order into locals, builds a presence
 * mask and passes both to the TypingEvent constructor.
 */
package app.models

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

object TypingEventSerializer : GeneratedSerializer<TypingEvent> {
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("com.dalrenia.android.models.TypingEvent", this, 6)

    /**
     * The addElement order defines indices 0 to 5, which every method below uses; only
     * typing_content may be missing.
     */
    init {
        descriptor.addElement("type", isOptional = false)
        descriptor.addElement("conversation_id", isOptional = false)
        descriptor.addElement("user_id", isOptional = false)
        descriptor.addElement("user_name", isOptional = false)
        descriptor.addElement("is_typing", isOptional = false)
        descriptor.addElement("typing_content", isOptional = true)
    }

    /**
     * Index 4 is the boolean is_typing, and index 5 is the only nullable entry.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val strSer = StringSerializer
        val nullableStr = strSer.nullable
        return arrayOf(
            strSer,
            strSer,
            strSer,
            strSer,
            BooleanSerializer,
            nullableStr
        )
    }

    override fun serialize(encoder: Encoder, obj: TypingEvent) {
        val out = encoder.beginStructure(descriptor)
        val t = obj.type
        val contentOpt = obj.typingContent

        out.encodeStringElement(descriptor, 0, t)
        out.encodeStringElement(descriptor, 1, obj.conversationId)
        out.encodeStringElement(descriptor, 2, obj.userId)
        out.encodeStringElement(descriptor, 3, obj.userName)
        out.encodeBooleanElement(descriptor, 4, obj.isTyping)
        // A null typing_content is left out of the output unless the format asks to encode default
        // values.
        if (out.shouldEncodeElementDefault(descriptor, 5) || contentOpt != null) {
            out.encodeNullableSerializableElement(descriptor, 5, StringSerializer, contentOpt)
        }

        out.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): TypingEvent {
        val dec = decoder.beginStructure(descriptor)

        // Bit n of mask records element n. A payload with all five required keys but no
        // typing_content gives 1+2+4+8+16 = 31, and adding typing_content gives 63.
        var mask = 0
        var firstVal: String? = null
        var secondVal: String? = null
        var thirdVal: String? = null
        var fourthVal: String? = null
        // This starts as false, so a missing is_typing also yields false and shows only as bit 16
        // being absent from mask.
        var fifthVal = false
        var sixthVal: String? = null

        var shouldContinue = true
        while (shouldContinue) {
            // An index of -1 ends the loop, and any index the when does not list throws
            // UnknownFieldException.
            val i = dec.decodeElementIndex(descriptor)
            when (i) {
                -1 -> shouldContinue = false
                0 -> {
                    firstVal = dec.decodeStringElement(descriptor, 0)
                    mask = mask or 1
                }
                1 -> {
                    secondVal = dec.decodeStringElement(descriptor, 1)
                    mask = mask or 2
                }
                2 -> {
                    thirdVal = dec.decodeStringElement(descriptor, 2)
                    mask = mask or 4
                }
                3 -> {
                    fourthVal = dec.decodeStringElement(descriptor, 3)
                    mask = mask or 8
                }
                4 -> {
                    fifthVal = dec.decodeBooleanElement(descriptor, 4)
                    mask = mask or 16
                }
                5 -> {
                    sixthVal = dec.decodeNullableSerializableElement(descriptor, 5, StringSerializer, sixthVal)
                    mask = mask or 32
                }
                else -> throw UnknownFieldException(i)
            }
        }

        dec.endStructure(descriptor)
        // String fields that were never seen are still null at this point, and the constructor
        // receives them together with mask.
        return TypingEvent(
            seenMask = mask,
            type = firstVal,
            conversationId = secondVal,
            userId = thirdVal,
            userName = fourthVal,
            isTyping = fifthVal,
            typingContent = sixthVal
        )
    }
}
