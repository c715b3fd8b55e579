/*
 * Returns AnalyticsTotalsSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AnalyticsTotalsCompanion {
    public final KSerializer serializer() {
        return AnalyticsTotalsSerializer.INSTANCE;
    }
}
