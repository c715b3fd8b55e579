/*
 * Returns NewConversationEventConversationSerializer.INSTANCE from serializer(), typed as a raw
 * kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class NewConversationEventConversationCompanion {
    public final KSerializer serializer() {
        return NewConversationEventConversationSerializer.INSTANCE;
    }
}
