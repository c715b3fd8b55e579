/*
 * Holds dashboard conversation counts decoded from JSON, with needsAttention read from the
 * snake_case key needs_attention; every count defaults to zero.
 */
package app.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Conversation counts for the dashboard. */
@Serializable
data class ConversationStats(
    val total: Int = 0,
    val open: Int = 0,
    val pending: Int = 0,
    val resolved: Int = 0,
    val unassigned: Int = 0,
    @SerialName("needs_attention") val needsAttention: Int = 0,
    val today: Int = 0,
) {
    /**
     * Builds stats from four status counts; total, needsAttention and today are left at zero, not
     * derived from the counts given.
     */
    constructor(open: Int, pending: Int, resolved: Int, unassigned: Int) :
        this(total = 0, open = open, pending = pending, resolved = resolved, unassigned = unassigned)
}
