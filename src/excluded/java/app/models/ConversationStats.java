/*
 * Holds seven conversation counters that do not change after construction, with equality by value.
 * The four-argument constructor fills open, pending, resolved and unassigned, and leaves total,
 * needsAttention and today at 0. The mask constructor takes each field from its argument or sets
 * it to 0.
 */
package app.models;

import app.continuation.WorkUtils;
import util.TextUtils2;

public final class ConversationStats {
    /**
     * Reached as ConversationStats.Companion; its serializer() returns
     * ConversationStatsSerializer.INSTANCE.
     */
    public static final ConversationStatsCompanion Companion = new ConversationStatsCompanion();
    public final int needsAttention;
    public final int open;
    public final int pending;
    public final int resolved;
    public final int today;
    public final int total;
    public final int unassigned;

    /**
     * Objects built this way have a total of 0 even when the other counts are non-zero, because
     * total is not derived from them.
     */
    public ConversationStats(int open, int pending, int resolved, int unassigned) {
        this.total = 0;
        this.open = open;
        this.pending = pending;
        this.resolved = resolved;
        this.unassigned = unassigned;
        this.needsAttention = 0;
        this.today = 0;
    }

    // Each bit of the mask marks a field that was present; absent fields default to 0.
    public ConversationStats(int i, int total, int open, int pending, int resolved, int unassigned, int needsAttention, int today) {
        // Example: mask 3 keeps total and open. Pending, resolved, unassigned, needsAttention and
        // today all become 0, whatever values are passed.
        if ((i & 1) == 0) {
            this.total = 0;
        } else {
            this.total = total;
        }
        if ((i & 2) == 0) {
            this.open = 0;
        } else {
            this.open = open;
        }
        if ((i & 4) == 0) {
            this.pending = 0;
        } else {
            this.pending = pending;
        }
        if ((i & 8) == 0) {
            this.resolved = 0;
        } else {
            this.resolved = resolved;
        }
        if ((i & 16) == 0) {
            this.unassigned = 0;
        } else {
            this.unassigned = unassigned;
        }
        if ((i & 32) == 0) {
            this.needsAttention = 0;
        } else {
            this.needsAttention = needsAttention;
        }
        if ((i & 64) == 0) {
            this.today = 0;
        } else {
            this.today = today;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConversationStats)) {
            return false;
        }
        ConversationStats conversationStats = (ConversationStats) obj;
        // The comparisons run in declaration order and stop at the first counter that differs.
        if (this.total != conversationStats.total) {
            return false;
        }
        if (this.open != conversationStats.open) {
            return false;
        }
        if (this.pending != conversationStats.pending) {
            return false;
        }
        if (this.resolved != conversationStats.resolved) {
            return false;
        }
        if (this.unassigned != conversationStats.unassigned) {
            return false;
        }
        if (this.needsAttention != conversationStats.needsAttention) {
            return false;
        }
        return this.today == conversationStats.today;
    }

    @Override
    public final int hashCode() {
        // Starts from the hash of total times 31 and nests WorkUtils.hashInt over open through
        // needsAttention, then adds the hash of today. It covers the same seven fields that equals
        // checks.
        return Integer.hashCode(this.today) + WorkUtils.hashInt(this.needsAttention, WorkUtils.hashInt(this.unassigned, WorkUtils.hashInt(this.resolved, WorkUtils.hashInt(this.pending, WorkUtils.hashInt(this.open, Integer.hashCode(this.total) * 31, 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ConversationStats(total=");
        sb.append(this.total);
        sb.append(", open=");
        sb.append(this.open);
        sb.append(", pending=");
        sb.append(this.pending);
        sb.append(", resolved=");
        sb.append(this.resolved);
        sb.append(", unassigned=");
        sb.append(this.unassigned);
        // Uses the snake_case label needs_attention for the needsAttention field.
        sb.append(", needs_attention=");
        sb.append(this.needsAttention);
        sb.append(", today=");
        // The last value and the closing parenthesis are appended through
        // TextUtils2.appendAndBuild, which supplies the returned string.
        return TextUtils2.appendAndBuild(sb, this.today, ")");
    }
}
