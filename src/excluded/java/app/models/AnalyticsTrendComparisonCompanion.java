/*
 * Returns AnalyticsTrendComparisonSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AnalyticsTrendComparisonCompanion {
    public final KSerializer serializer() {
        return AnalyticsTrendComparisonSerializer.INSTANCE;
    }
}
