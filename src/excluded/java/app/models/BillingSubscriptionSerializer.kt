/*
 * Converts BillingSubscription values to and from any kotlinx.serialization format by walking a
 * 13-element descriptor by index. serialize writes the three required strings unconditionally,
 * then writes each optional element only when the format asks for defaults or the value differs
 * from its default, which is null, false or the empty string. deserialize accepts elements in
 * whatever order the decoder yields them and records each index read in a bit mask. That mask is
 * used both to reject input lacking the first three elements and to fill defaults for absent ones.
 * Indices in the descriptor, childSerializers, serialize and deserialize must stay aligned, since
 * each refers to elements only by number.
 */
package app.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object BillingSubscriptionSerializer : GeneratedSerializer<BillingSubscription> {
    /**
     * Each serial name is the snake_case key on the wire, and the boolean marks the element
     * optional, so only indices 0 to 2 are required. The order of addElement calls fixes the index
     * numbers used by every method below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.dalrenia.android.models.BillingSubscription", BillingSubscriptionSerializer, 13).apply {
            addElement("id", false)
            addElement("status", false)
            addElement("billing_cycle", false)
            addElement("current_period_start", true)
            addElement("current_period_end", true)
            addElement("cancel_at_period_end", true)
            addElement("stripe_subscription_id", true)
            addElement("stripe_customer_id", true)
            addElement("payment_method", true)
            addElement("custom_credits", true)
            addElement("custom_max_agents", true)
            addElement("custom_max_team_members", true)
            addElement("custom_price_cents", true)
        }

    /**
     * One serializer per descriptor index, in the same order. The nullable wrappers match the
     * nullable properties, while indices 5 and 8 stay non-null even though they are optional,
     * because they fall back to false and the empty string instead of null.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(),
            String.serializer(),
            String.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            Boolean.serializer(),
            String.serializer().nullable,
            String.serializer().nullable,
            String.serializer(),
            Int.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable,
            Int.serializer().nullable)

    override fun serialize(encoder: Encoder, value: BillingSubscription) {
        val output = encoder.beginStructure(descriptor)
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.status)
        output.encodeStringElement(descriptor, 2, value.billingCycle)
        // shouldEncodeElementDefault lets the format force defaults out. Otherwise a null
        // currentPeriodStart is skipped, so the key is omitted rather than written as null; the
        // same pattern repeats for every nullable element below.
        val condition3 = output.shouldEncodeElementDefault(descriptor, 3)
        val nonNullValue3 = value.currentPeriodStart
        val condition4 = condition3 ||
            nonNullValue3 != null

        if(condition4) {
            output.encodeNullableSerializableElement(descriptor, 3, String.serializer(), nonNullValue3)
        }
        val condition5 = output.shouldEncodeElementDefault(descriptor, 4)
        val nonNullValue5 = value.currentPeriodEnd
        val condition6 = condition5 ||
            nonNullValue5 != null

        if(condition6) {
            output.encodeNullableSerializableElement(descriptor, 4, String.serializer(), nonNullValue5)
        }
        // cancelAtPeriodEnd defaults to false. With a format that skips defaults, false writes
        // nothing and true is always written, and a missing key decodes back to false.
        val condition7 = output.shouldEncodeElementDefault(descriptor, 5)
        val nonDefaultValue7 = value.cancelAtPeriodEnd
        val condition8 = condition7 ||
            nonDefaultValue7 != false

        if(condition8) {
            output.encodeBooleanElement(descriptor, 5, nonDefaultValue7)
        }
        val condition9 = output.shouldEncodeElementDefault(descriptor, 6)
        val nonNullValue9 = value.stripeSubscriptionId
        val condition10 = condition9 ||
            nonNullValue9 != null

        if(condition10) {
            output.encodeNullableSerializableElement(descriptor, 6, String.serializer(), nonNullValue9)
        }
        val condition11 = output.shouldEncodeElementDefault(descriptor, 7)
        val nonNullValue11 = value.stripeCustomerId
        val condition12 = condition11 ||
            nonNullValue11 != null

        if(condition12) {
            output.encodeNullableSerializableElement(descriptor, 7, String.serializer(), nonNullValue11)
        }
        // paymentMethod defaults to the empty string. A value of "" is omitted unless the format
        // requests defaults, and deserialize turns a missing key back into "", so the round trip
        // keeps the value.
        val condition13 = output.shouldEncodeElementDefault(descriptor, 8)
        val nonDefaultValue13 = value.paymentMethod
        val condition14 = condition13 ||
            nonDefaultValue13 != ""

        if(condition14) {
            output.encodeStringElement(descriptor, 8, nonDefaultValue13)
        }
        val condition15 = output.shouldEncodeElementDefault(descriptor, 9)
        val nonNullValue15 = value.customCredits
        val condition16 = condition15 ||
            nonNullValue15 != null

        if(condition16) {
            output.encodeNullableSerializableElement(descriptor, 9, Int.serializer(), nonNullValue15)
        }
        val condition17 = output.shouldEncodeElementDefault(descriptor, 10)
        val nonNullValue17 = value.customMaxAgents
        val condition18 = condition17 ||
            nonNullValue17 != null

        if(condition18) {
            output.encodeNullableSerializableElement(descriptor, 10, Int.serializer(), nonNullValue17)
        }
        val condition19 = output.shouldEncodeElementDefault(descriptor, 11)
        val nonNullValue19 = value.customMaxTeamMembers
        val condition20 = condition19 ||
            nonNullValue19 != null

        if(condition20) {
            output.encodeNullableSerializableElement(descriptor, 11, Int.serializer(), nonNullValue19)
        }
        val condition21 = output.shouldEncodeElementDefault(descriptor, 12)
        val nonNullValue21 = value.customPriceCents
        val condition22 = condition21 ||
            nonNullValue21 != null

        if(condition22) {
            output.encodeNullableSerializableElement(descriptor, 12, Int.serializer(), nonNullValue21)
        }
        // endStructure closes the object and must come after every element write.
        output.endStructure(descriptor)
    }

    /**
     * Loops until the decoder reports DECODE_DONE. Any index outside 0 to 12 throws
     * UnknownFieldException, so the decoder decides beforehand whether unknown keys reach this
     * point.
     */
    override fun deserialize(decoder: Decoder): BillingSubscription {
        val input = decoder.beginStructure(descriptor)
        // The locals start at null, or at false for the boolean. Null values for the required
        // elements are either replaced during the loop or rejected by the mask check after it.
        var local0: String? = null
        var local1: String? = null
        var local2: String? = null
        var local3: String? = null
        var local4: String? = null
        var local5 = false
        var local6: String? = null
        var local7: String? = null
        var local8: String? = null
        var local9: Int? = null
        var local10: Int? = null
        var local11: Int? = null
        var local12: Int? = null
        // Bit i of seen is set when element i is read. For example, reading id, status,
        // billing_cycle and payment_method gives 0x1 | 0x2 | 0x4 | 0x100 = 0x107.
        var seen = 0
        loop@ while (true) {
            val index = input.decodeElementIndex(descriptor)
            when (index) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    local0 = input.decodeStringElement(descriptor, 0)
                    seen = seen or 0x1
                }
                1 -> {
                    local1 = input.decodeStringElement(descriptor, 1)
                    seen = seen or 0x2
                }
                2 -> {
                    local2 = input.decodeStringElement(descriptor, 2)
                    seen = seen or 0x4
                }
                3 -> {
                    // The current local is passed back as the previous value, which the decoder
                    // may use when the same key appears more than once.
                    local3 = input.decodeNullableSerializableElement(descriptor, 3, String.serializer(), local3)
                    seen = seen or 0x8
                }
                4 -> {
                    local4 = input.decodeNullableSerializableElement(descriptor, 4, String.serializer(), local4)
                    seen = seen or 0x10
                }
                5 -> {
                    local5 = input.decodeBooleanElement(descriptor, 5)
                    seen = seen or 0x20
                }
                6 -> {
                    local6 = input.decodeNullableSerializableElement(descriptor, 6, String.serializer(), local6)
                    seen = seen or 0x40
                }
                7 -> {
                    local7 = input.decodeNullableSerializableElement(descriptor, 7, String.serializer(), local7)
                    seen = seen or 0x80
                }
                8 -> {
                    local8 = input.decodeStringElement(descriptor, 8)
                    seen = seen or 0x100
                }
                9 -> {
                    local9 = input.decodeNullableSerializableElement(descriptor, 9, Int.serializer(), local9)
                    seen = seen or 0x200
                }
                10 -> {
                    local10 = input.decodeNullableSerializableElement(descriptor, 10, Int.serializer(), local10)
                    seen = seen or 0x400
                }
                11 -> {
                    local11 = input.decodeNullableSerializableElement(descriptor, 11, Int.serializer(), local11)
                    seen = seen or 0x800
                }
                12 -> {
                    local12 = input.decodeNullableSerializableElement(descriptor, 12, Int.serializer(), local12)
                    seen = seen or 0x1000
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // The mask 0x7 covers bits 0 to 2. For example, seen = 0x105 gives 0x105 and 0x7 = 0x5,
        // which is not 0x7, so status is missing and throwMissingFieldException reports it using
        // the names in the descriptor.
        input.endStructure(descriptor)
        // id, status and billing_cycle must be present
        if (seen.and(0x7) != 0x7) throwMissingFieldException(seen, 0x7, descriptor)
        // After the mask check, the !! on local0 to local2 cannot fail. A clear 0x20 bit selects
        // false, and a clear 0x100 bit selects "". When bit 0x100 is set, local8 came from
        // decodeStringElement and is therefore non-null.
        return BillingSubscription(
            id = local0!!,
            status = local1!!,
            billingCycle = local2!!,
            currentPeriodStart = local3,
            currentPeriodEnd = local4,
            cancelAtPeriodEnd = if (seen.and(0x20) == 0) false else local5,
            stripeSubscriptionId = local6,
            stripeCustomerId = local7,
            paymentMethod = if (seen.and(0x100) == 0) "" else local8!!,
            customCredits = local9,
            customMaxAgents = local10,
            customMaxTeamMembers = local11,
            customPriceCents = local12,
        )
    }
}
