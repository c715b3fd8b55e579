/*
 * Returns MessageImageInsightEventSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class MessageImageInsightEventCompanion {
    public final KSerializer serializer() {
        return MessageImageInsightEventSerializer.INSTANCE;
    }
}
