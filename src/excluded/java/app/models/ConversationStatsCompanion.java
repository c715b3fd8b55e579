/*
 * Returns ConversationStatsSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ConversationStatsCompanion {
    public final KSerializer serializer() {
        return ConversationStatsSerializer.INSTANCE;
    }
}
