/*
 * Returns ConversationUpdateEventSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ConversationUpdateEventCompanion {
    public final KSerializer serializer() {
        return ConversationUpdateEventSerializer.INSTANCE;
    }
}
