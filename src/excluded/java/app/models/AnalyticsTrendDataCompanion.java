/*
 * Returns AnalyticsTrendDataSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class AnalyticsTrendDataCompanion {
    public final KSerializer serializer() {
        return AnalyticsTrendDataSerializer.INSTANCE;
    }
}
