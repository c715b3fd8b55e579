/*
 * Holds nine analytics totals that do not change after construction: seven long counters and time
 * averages, plus two doubles for the CSAT average and the resolution rate. The mask constructor
 * takes each field from its argument or from a zero default. equals, hashCode and toString all
 * walk the fields in the same declaration order that the constructor's bits follow.
 */
package app.models;

import util.TextUtils2;

public final class AnalyticsTotals {
    /**
     * Reached as AnalyticsTotals.Companion; its serializer() returns
     * AnalyticsTotalsSerializer.INSTANCE.
     */
    public static final AnalyticsTotalsCompanion Companion = new AnalyticsTotalsCompanion();
    public final long aiEscalatedCount;
    public final long aiHandledCount;
    public final long avgFirstResponseSeconds;
    public final long avgResolutionSeconds;
    public final double csatAverage;
    public final long newVisitors;
    public final double resolutionRate;
    public final long totalConversations;
    public final long totalMessages;

    // Each bit of the mask marks a field that was present; absent fields take their defaults.
    public AnalyticsTotals(int i, long totalConversations, long totalMessages, long newVisitors, long avgFirstResponseSeconds, long avgResolutionSeconds, double csatAverage, long aiHandledCount, long aiEscalatedCount, double resolutionRate) {
        // Bits run 1, 2, 4 and so on up to 256, in parameter order. For example, mask 33 (1 + 32)
        // keeps totalConversations and csatAverage and sets the other seven fields to zero.
        if ((i & 1) == 0) {
            this.totalConversations = 0;
        } else {
            this.totalConversations = totalConversations;
        }
        if ((i & 2) == 0) {
            this.totalMessages = 0;
        } else {
            this.totalMessages = totalMessages;
        }
        if ((i & 4) == 0) {
            this.newVisitors = 0;
        } else {
            this.newVisitors = newVisitors;
        }
        if ((i & 8) == 0) {
            this.avgFirstResponseSeconds = 0;
        } else {
            this.avgFirstResponseSeconds = avgFirstResponseSeconds;
        }
        if ((i & 16) == 0) {
            this.avgResolutionSeconds = 0;
        } else {
            this.avgResolutionSeconds = avgResolutionSeconds;
        }
        // Double fields default to 0.0, so an absent csatAverage cannot be told apart from a real
        // average of zero; resolutionRate behaves the same way.
        if ((i & 32) == 0) {
            this.csatAverage = 0.0d;
        } else {
            this.csatAverage = csatAverage;
        }
        if ((i & 64) == 0) {
            this.aiHandledCount = 0;
        } else {
            this.aiHandledCount = aiHandledCount;
        }
        if ((i & 128) == 0) {
            this.aiEscalatedCount = 0;
        } else {
            this.aiEscalatedCount = aiEscalatedCount;
        }
        if ((i & 256) == 0) {
            this.resolutionRate = 0.0d;
        } else {
            this.resolutionRate = resolutionRate;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnalyticsTotals)) {
            return false;
        }
        AnalyticsTotals analyticsTotals = (AnalyticsTotals) obj;
        if (this.totalConversations != analyticsTotals.totalConversations) {
            return false;
        }
        if (this.totalMessages != analyticsTotals.totalMessages) {
            return false;
        }
        if (this.newVisitors != analyticsTotals.newVisitors) {
            return false;
        }
        if (this.avgFirstResponseSeconds != analyticsTotals.avgFirstResponseSeconds) {
            return false;
        }
        if (this.avgResolutionSeconds != analyticsTotals.avgResolutionSeconds) {
            return false;
        }
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        // This keeps equals consistent with Double.hashCode.
        if (Double.compare(this.csatAverage, analyticsTotals.csatAverage) != 0) {
            return false;
        }
        if (this.aiHandledCount != analyticsTotals.aiHandledCount) {
            return false;
        }
        if (this.aiEscalatedCount != analyticsTotals.aiEscalatedCount) {
            return false;
        }
        return Double.compare(this.resolutionRate, analyticsTotals.resolutionRate) == 0;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order through TextUtils2.hashLong and multiply-by-31
        // steps, then adds the Double.hashCode of resolutionRate last. It covers the same nine
        // fields that equals compares.
        return Double.hashCode(this.resolutionRate) + TextUtils2.hashLong(TextUtils2.hashLong((Double.hashCode(this.csatAverage) + TextUtils2.hashLong(TextUtils2.hashLong(TextUtils2.hashLong(TextUtils2.hashLong(Long.hashCode(this.totalConversations) * 31, 31, this.totalMessages), 31, this.newVisitors), 31, this.avgFirstResponseSeconds), 31, this.avgResolutionSeconds)) * 31, 31, this.aiHandledCount), 31, this.aiEscalatedCount);
    }

    @Override
    public final String toString() {
        // Labels use snake_case keys such as total_conversations rather than the Java field names.
        StringBuilder sb = new StringBuilder("AnalyticsTotals(total_conversations=");
        sb.append(this.totalConversations);
        sb.append(", total_messages=");
        sb.append(this.totalMessages);
        sb.append(", new_visitors=");
        sb.append(this.newVisitors);
        sb.append(", avg_first_response_seconds=");
        sb.append(this.avgFirstResponseSeconds);
        sb.append(", avg_resolution_seconds=");
        sb.append(this.avgResolutionSeconds);
        sb.append(", csat_average=");
        sb.append(this.csatAverage);
        sb.append(", ai_handled_count=");
        sb.append(this.aiHandledCount);
        sb.append(", ai_escalated_count=");
        sb.append(this.aiEscalatedCount);
        sb.append(", resolution_rate=");
        sb.append(this.resolutionRate);
        sb.append(")");
        return sb.toString();
    }
}
