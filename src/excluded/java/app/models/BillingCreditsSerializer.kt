/*
 * Converts BillingCredits to and from any kotlinx structured format by hand, using a nine-element
 * descriptor whose names are the wire keys. serialize writes the fields in index order and skips
 * any field still at its zero, false or empty value unless the format asks for defaults.
 * deserialize takes elements in whatever order the decoder yields them and sets one mask bit per
 * index read. It hands that mask to the BillingCredits constructor with the collected values.
 * Descriptor indices, childSerializers order and the when-branches must stay aligned, because each
 * one addresses fields by the same number.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
object BillingCreditsSerializer : GeneratedSerializer<BillingCredits> {

    /**
     * The 9 is the element count and must match the nine addElement calls; true marks every
     * element optional, so a key may be absent from the input.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.dalrenia.android.models.BillingCredits", this, 9)
            .apply {
                addElement("credits_included", true)
                addElement("credits_purchased", true)
                addElement("credits_used", true)
                addElement("credits_remaining", true)
                addElement("auto_recharge_enabled", true)
                addElement("auto_recharge_threshold", true)
                addElement("auto_recharge_amount", true)
                addElement("credit_exhaustion_behavior", true)
                addElement("period_start", true)
            }

    override fun serialize(encoder: Encoder, value: BillingCredits) {
        val output = encoder.beginStructure(descriptor)
        // With creditsIncluded = 0 and a format that drops defaults, credits_included is left out;
        // with 5 it is written.
        if (output.shouldEncodeElementDefault(descriptor, 0) || value.creditsIncluded != 0) output.encodeIntElement(descriptor, 0, value.creditsIncluded)
        if (output.shouldEncodeElementDefault(descriptor, 1) || value.creditsPurchased != 0) output.encodeIntElement(descriptor, 1, value.creditsPurchased)
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.creditsUsed != 0) output.encodeIntElement(descriptor, 2, value.creditsUsed)
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.creditsRemaining != 0) output.encodeIntElement(descriptor, 3, value.creditsRemaining)
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.autoRechargeEnabled) output.encodeBooleanElement(descriptor, 4, value.autoRechargeEnabled)
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.autoRechargeThreshold != 0) output.encodeIntElement(descriptor, 5, value.autoRechargeThreshold)
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.autoRechargeAmount != 0) output.encodeIntElement(descriptor, 6, value.autoRechargeAmount)
        // An empty string counts as the default here, so "" is omitted just as 0 is for the Int
        // fields.
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.creditExhaustionBehavior != "") output.encodeStringElement(descriptor, 7, value.creditExhaustionBehavior)
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.periodStart != "") output.encodeStringElement(descriptor, 8, value.periodStart)
        output.endStructure(descriptor)
    }

    /**
     * One serializer per element index, in the same 0 to 8 order as the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Int.serializer(), Int.serializer(), Int.serializer(), Int.serializer(),
        Boolean.serializer(), Int.serializer(), Int.serializer(), String.serializer(), String.serializer(),
    )

    override fun deserialize(decoder: Decoder): BillingCredits {
        val input = decoder.beginStructure(descriptor)
        // one bit per field that was present in the input
        var mask = 0
        // Locals start at the same zero and false values that serialize treats as defaults, so an
        // absent key reaches the constructor as 0 or false with its mask bit clear.
        var creditsIncluded = 0
        var creditsPurchased = 0
        var creditsUsed = 0
        var creditsRemaining = 0
        var autoRechargeEnabled = false
        var autoRechargeThreshold = 0
        var autoRechargeAmount = 0
        // The string fields start as null rather than "", so an absent string key is passed as
        // null.
        var creditExhaustionBehavior: String? = null
        var periodStart: String? = null
        var cont = true
        while (cont) {
            // decodeElementIndex returns -1 when the structure ends, and an index outside 0 to 8
            // throws UnknownFieldException. Input holding only credits_used and period_start gives
            // mask = (1 shl 2) or (1 shl 8) = 4 + 256 = 260.
            when (val index = input.decodeElementIndex(descriptor)) {
                -1 -> cont = false
                0 -> { creditsIncluded = input.decodeIntElement(descriptor, 0); mask = mask or (1 shl 0) }
                1 -> { creditsPurchased = input.decodeIntElement(descriptor, 1); mask = mask or (1 shl 1) }
                2 -> { creditsUsed = input.decodeIntElement(descriptor, 2); mask = mask or (1 shl 2) }
                3 -> { creditsRemaining = input.decodeIntElement(descriptor, 3); mask = mask or (1 shl 3) }
                4 -> { autoRechargeEnabled = input.decodeBooleanElement(descriptor, 4); mask = mask or (1 shl 4) }
                5 -> { autoRechargeThreshold = input.decodeIntElement(descriptor, 5); mask = mask or (1 shl 5) }
                6 -> { autoRechargeAmount = input.decodeIntElement(descriptor, 6); mask = mask or (1 shl 6) }
                7 -> { creditExhaustionBehavior = input.decodeStringElement(descriptor, 7); mask = mask or (1 shl 7) }
                8 -> { periodStart = input.decodeStringElement(descriptor, 8); mask = mask or (1 shl 8) }
                else -> throw UnknownFieldException(index)
            }
        }
        // The structure is closed only after the loop has consumed every element.
        input.endStructure(descriptor)
        // seen1 carries the mask, so the constructor can tell which fields were really present.
        return BillingCredits(
            seen1 = mask,
            creditsIncluded = creditsIncluded,
            creditsPurchased = creditsPurchased,
            creditsUsed = creditsUsed,
            creditsRemaining = creditsRemaining,
            autoRechargeEnabled = autoRechargeEnabled,
            autoRechargeThreshold = autoRechargeThreshold,
            autoRechargeAmount = autoRechargeAmount,
            creditExhaustionBehavior = creditExhaustionBehavior,
            periodStart = periodStart,
        )
    }
}
