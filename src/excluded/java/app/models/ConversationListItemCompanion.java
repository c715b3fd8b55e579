/*
 * Returns ConversationListItemSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ConversationListItemCompanion {
    public final KSerializer serializer() {
        return ConversationListItemSerializer.INSTANCE;
    }
}
