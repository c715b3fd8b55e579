/*
 * Holds six inbox counters that do not change after construction, with equality by value. Every
 * count is zero unless mask bits mark that field as present.
 */
package app.models;

import app.continuation.WorkUtils;

public final class InboxCounts {
    /**
     * Reached as InboxCounts.Companion; its serializer() returns InboxCountsSerializer.INSTANCE.
     */
    public static final InboxCountsCompanion Companion = new InboxCountsCompanion();
    public final int all;
    public final int open;
    public final int pending;
    public final int resolved;
    public final int snoozed;
    public final int starred;

    /**
     * Gives the same state as the mask constructor called with mask 0.
     */
    public InboxCounts() {
        this.all = 0;
        this.open = 0;
        this.pending = 0;
        this.snoozed = 0;
        this.resolved = 0;
        this.starred = 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InboxCounts)) {
            return false;
        }
        InboxCounts inboxCounts = (InboxCounts) obj;
        if (this.all != inboxCounts.all) {
            return false;
        }
        if (this.open != inboxCounts.open) {
            return false;
        }
        if (this.pending != inboxCounts.pending) {
            return false;
        }
        if (this.snoozed != inboxCounts.snoozed) {
            return false;
        }
        if (this.resolved != inboxCounts.resolved) {
            return false;
        }
        return this.starred == inboxCounts.starred;
    }

    @Override
    public final int hashCode() {
        // Hashes all, open, pending, snoozed, resolved and starred in that order, the same order
        // equals uses.
        return Integer.hashCode(this.starred) + WorkUtils.hashInt(this.resolved, WorkUtils.hashInt(this.snoozed, WorkUtils.hashInt(this.pending, WorkUtils.hashInt(this.open, Integer.hashCode(this.all) * 31, 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        // Prints the fields in declaration order under their Java names.
        return "InboxCounts(all=" + this.all + ", open=" + this.open + ", pending=" + this.pending + ", snoozed=" + this.snoozed + ", resolved=" + this.resolved + ", starred=" + this.starred + ")";
    }

    // Each bit of the mask marks a field that was present; absent fields default to 0.
    public InboxCounts(int i, int all, int open, int pending, int snoozed, int resolved, int starred) {
        // Bits follow parameter order, so 8 is snoozed and 16 is resolved. For example, mask 40 (8
        // + 32) keeps only snoozed and starred.
        if ((i & 1) == 0) {
            this.all = 0;
        } else {
            this.all = all;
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
            this.snoozed = 0;
        } else {
            this.snoozed = snoozed;
        }
        if ((i & 16) == 0) {
            this.resolved = 0;
        } else {
            this.resolved = resolved;
        }
        if ((i & 32) == 0) {
            this.starred = 0;
        } else {
            this.starred = starred;
        }
    }
}
