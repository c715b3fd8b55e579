/*
 * Returns ImageInsightSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ImageInsightCompanion {
    public final KSerializer serializer() {
        return ImageInsightSerializer.INSTANCE;
    }
}
