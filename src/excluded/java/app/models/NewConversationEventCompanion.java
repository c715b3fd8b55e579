/*
 * Returns NewConversationEventSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class NewConversationEventCompanion {
    public final KSerializer serializer() {
        return NewConversationEventSerializer.INSTANCE;
    }
}
