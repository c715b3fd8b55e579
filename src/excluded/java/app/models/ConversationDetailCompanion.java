/*
 * Returns ConversationDetailSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ConversationDetailCompanion {
    public final KSerializer serializer() {
        return ConversationDetailSerializer.INSTANCE;
    }
}
