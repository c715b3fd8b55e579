/*
 * Holds three usage counters that do not change after construction. The mask constructor sets each
 * absent counter to zero, and equality compares all three counters.
 */
package app.models;

import util.TextUtils2;

public final class AnalyticsUsageCurrent {
    /**
     * Reached as AnalyticsUsageCurrent.Companion; its serializer() returns
     * AnalyticsUsageCurrentSerializer.INSTANCE.
     */
    public static final AnalyticsUsageCurrentCompanion Companion = new AnalyticsUsageCurrentCompanion();
    public final long aiResponses;
    public final long conversations;
    public final long messages;

    // Each bit of the mask marks a field that was present; absent fields default to 0.
    public AnalyticsUsageCurrent(int i, long aiResponses, long conversations, long messages) {
        // Example: mask 6 sets bits 2 and 4, so conversations and messages are kept and
        // aiResponses becomes 0.
        if ((i & 1) == 0) {
            this.aiResponses = 0;
        } else {
            this.aiResponses = aiResponses;
        }
        if ((i & 2) == 0) {
            this.conversations = 0;
        } else {
            this.conversations = conversations;
        }
        if ((i & 4) == 0) {
            this.messages = 0;
        } else {
            this.messages = messages;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnalyticsUsageCurrent)) {
            return false;
        }
        AnalyticsUsageCurrent analyticsUsageCurrent = (AnalyticsUsageCurrent) obj;
        if (this.aiResponses != analyticsUsageCurrent.aiResponses) {
            return false;
        }
        if (this.conversations != analyticsUsageCurrent.conversations) {
            return false;
        }
        return this.messages == analyticsUsageCurrent.messages;
    }

    @Override
    public final int hashCode() {
        // Hashes aiResponses, then conversations, then adds the hash of messages, matching the
        // fields equals checks.
        return Long.hashCode(this.messages) + TextUtils2.hashLong(Long.hashCode(this.aiResponses) * 31, 31, this.conversations);
    }

    @Override
    public final String toString() {
        // Uses the snake_case label ai_responses for the aiResponses field.
        return "AnalyticsUsageCurrent(ai_responses=" + this.aiResponses + ", conversations=" + this.conversations + ", messages=" + this.messages + ")";
    }
}
