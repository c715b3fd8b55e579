/*
 * Holds three category counts that do not change after construction. The mask constructor sets a
 * count to zero when its bit is clear, and equality compares all three counts.
 */
package app.models;

import util.TextUtils2;

public final class AnalyticsCategories {
    /**
     * Reached as AnalyticsCategories.Companion; its serializer() returns
     * AnalyticsCategoriesSerializer.INSTANCE.
     */
    public static final AnalyticsCategoriesCompanion Companion = new AnalyticsCategoriesCompanion();
    public final long feedbackCount;
    public final long issueCount;
    public final long questionCount;

    // Each bit of the mask marks a field that was present; absent fields default to 0.
    public AnalyticsCategories(int i, long questionCount, long feedbackCount, long issueCount) {
        // Example: mask 5 sets bits 1 and 4, so the question and issue counts are kept and
        // feedback is forced to 0.
        if ((i & 1) == 0) {
            this.questionCount = 0;
        } else {
            this.questionCount = questionCount;
        }
        if ((i & 2) == 0) {
            this.feedbackCount = 0;
        } else {
            this.feedbackCount = feedbackCount;
        }
        if ((i & 4) == 0) {
            this.issueCount = 0;
        } else {
            this.issueCount = issueCount;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnalyticsCategories)) {
            return false;
        }
        AnalyticsCategories analyticsCategories = (AnalyticsCategories) obj;
        if (this.questionCount != analyticsCategories.questionCount) {
            return false;
        }
        if (this.feedbackCount != analyticsCategories.feedbackCount) {
            return false;
        }
        return this.issueCount == analyticsCategories.issueCount;
    }

    @Override
    public final int hashCode() {
        // Combines the counts in the order question, feedback, issue, the same fields equals
        // checks, so equal instances give equal hashes.
        return Long.hashCode(this.issueCount) + TextUtils2.hashLong(Long.hashCode(this.questionCount) * 31, 31, this.feedbackCount);
    }

    @Override
    public final String toString() {
        // Prints questionCount under the label question, feedbackCount as feedback and issueCount
        // as issue.
        return "AnalyticsCategories(question=" + this.questionCount + ", feedback=" + this.feedbackCount + ", issue=" + this.issueCount + ")";
    }
}
