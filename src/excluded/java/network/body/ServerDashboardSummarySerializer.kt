/*
 * Converts ServerDashboardSummary to and from a structured format of nine Long counters. Every
 * counter is optional and defaults to 0L. Decoding reads elements in any order, stores each in a
 * local, and sets one bit per element in a mask. That mask goes to the constructor first, followed
 * by the counters in index order. Encoding leaves out each counter equal to 0L unless the format
 * asks for defaults, so zeros and absent keys decode to the same values. The descriptor's index
 * order, the childSerializers array, the when branches and the constructor arguments must all stay
 * aligned.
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

public object ServerDashboardSummarySerializer : GeneratedSerializer<ServerDashboardSummary> {
            /**
             * All nine elements are marked optional. Each index matches the position of its Long
             * serializer in childSerializers and its branch in deserialize.
             */
            override val descriptor: SerialDescriptor =
                PluginGeneratedSerialDescriptor("com.dalrenia.android.network.AnalyticsApi.ServerDashboardSummary",
                    this, 9).apply {
                    addElement("open_conversations", true)
                    addElement("unassigned_conversations", true)
                    addElement("pending_conversations", true)
                    addElement("snoozed_conversations", true)
                    addElement("online_agents", true)
                    addElement("new_visitors_today", true)
                    addElement("total_visitors", true)
                    addElement("messages_today", true)
                    addElement("resolved_today", true)
                }

            override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                Long.serializer(),
                Long.serializer(),
                Long.serializer(),
                Long.serializer(),
                Long.serializer(),
                Long.serializer(),
                Long.serializer(),
                Long.serializer(),
                Long.serializer(),
                )

            public override fun deserialize(decoder: Decoder): ServerDashboardSummary {
                val input = decoder.beginStructure(descriptor)
                // Bit i is set once element i has been read
                var seen = 0

                // Each counter starts at 0L, so any key missing from the input reaches the
                // constructor as zero.
                var openConversations: Long = 0L
                var unassignedConversations: Long = 0L
                var pendingConversations: Long = 0L
                var snoozedConversations: Long = 0L
                var onlineAgents: Long = 0L
                var newVisitorsToday: Long = 0L
                var totalVisitors: Long = 0L
                var messagesToday: Long = 0L
                var resolvedToday: Long = 0L
                var shouldContinue = true
                while (shouldContinue) {
                    // Example: input containing only open_conversations and resolved_today sets
                    // bits 0 and 8, giving seen = 0x001 or 0x100 = 0x101 (257). The other seven
                    // counters stay at 0.
                    val index = input.decodeElementIndex(descriptor)
                    when (index) {
                        CompositeDecoder.DECODE_DONE -> shouldContinue = false
                        0 -> {
                            openConversations = input.decodeLongElement(descriptor, 0)
                            seen = seen or 0x00000001
                        }
                        1 -> {
                            unassignedConversations = input.decodeLongElement(descriptor, 1)
                            seen = seen or 0x00000002
                        }
                        2 -> {
                            pendingConversations = input.decodeLongElement(descriptor, 2)
                            seen = seen or 0x00000004
                        }
                        3 -> {
                            snoozedConversations = input.decodeLongElement(descriptor, 3)
                            seen = seen or 0x00000008
                        }
                        4 -> {
                            onlineAgents = input.decodeLongElement(descriptor, 4)
                            seen = seen or 0x00000010
                        }
                        5 -> {
                            newVisitorsToday = input.decodeLongElement(descriptor, 5)
                            seen = seen or 0x00000020
                        }
                        6 -> {
                            totalVisitors = input.decodeLongElement(descriptor, 6)
                            seen = seen or 0x00000040
                        }
                        7 -> {
                            messagesToday = input.decodeLongElement(descriptor, 7)
                            seen = seen or 0x00000080
                        }
                        8 -> {
                            resolvedToday = input.decodeLongElement(descriptor, 8)
                            // Index 8 uses bit 0x100, the highest bit in this mask. If all nine
                            // elements are read, seen ends as 0x1FF (511).
                            seen = seen or 0x00000100
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
                input.endStructure(descriptor)
                // The mask comes first, followed by the counters in the same order as their
                // element indices.
                return ServerDashboardSummary(
                    seen,
                    openConversations,
                    unassignedConversations,
                    pendingConversations,
                    snoozedConversations,
                    onlineAgents,
                    newVisitorsToday,
                    totalVisitors,
                    messagesToday,
                    resolvedToday
                )
            }

            public override fun serialize(encoder: Encoder, `value`: ServerDashboardSummary) {
                val output: CompositeEncoder = encoder.beginStructure(descriptor)
                // All nine values are read up front. Each is then written only when it differs
                // from 0L or when the format asks for defaults.
                val openConversations = `value`.openConversations
                val unassignedConversations = `value`.unassignedConversations
                val pendingConversations = `value`.pendingConversations
                val snoozedConversations = `value`.snoozedConversations
                val onlineAgents = `value`.onlineAgents
                val newVisitorsToday = `value`.newVisitorsToday
                val totalVisitors = `value`.totalVisitors
                val messagesToday = `value`.messagesToday
                val resolvedToday = `value`.resolvedToday
                // Example: with defaults off, openConversations = 0 is omitted while onlineAgents
                // = 3 is written. Decoding that output returns 0 for the omitted counter because
                // of the starting values in deserialize.
                if (output.shouldEncodeElementDefault(descriptor, 0) || openConversations != 0L) {
                    output.encodeLongElement(descriptor, 0, openConversations)
                }

                if (output.shouldEncodeElementDefault(descriptor, 1) || unassignedConversations != 0L) {
                    output.encodeLongElement(descriptor, 1, unassignedConversations)
                }

                if (output.shouldEncodeElementDefault(descriptor, 2) || pendingConversations != 0L) {
                    output.encodeLongElement(descriptor, 2, pendingConversations)
                }

                if (output.shouldEncodeElementDefault(descriptor, 3) || snoozedConversations != 0L) {
                    output.encodeLongElement(descriptor, 3, snoozedConversations)
                }

                if (output.shouldEncodeElementDefault(descriptor, 4) || onlineAgents != 0L) {
                    output.encodeLongElement(descriptor, 4, onlineAgents)
                }

                if (output.shouldEncodeElementDefault(descriptor, 5) || newVisitorsToday != 0L) {
                    output.encodeLongElement(descriptor, 5, newVisitorsToday)
                }

                if (output.shouldEncodeElementDefault(descriptor, 6) || totalVisitors != 0L) {
                    output.encodeLongElement(descriptor, 6, totalVisitors)
                }

                if (output.shouldEncodeElementDefault(descriptor, 7) || messagesToday != 0L) {
                    output.encodeLongElement(descriptor, 7, messagesToday)
                }

                if (output.shouldEncodeElementDefault(descriptor, 8) || resolvedToday != 0L) {
                    output.encodeLongElement(descriptor, 8, resolvedToday)
                }

                // The structure is closed even when every counter was zero and nothing was
                // written. In JSON that gives an empty object, {}.
                output.endStructure(descriptor)
            }
        }
