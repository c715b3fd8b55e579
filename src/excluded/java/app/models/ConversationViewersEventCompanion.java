/*
 * Returns ConversationViewersEventSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ConversationViewersEventCompanion {
    public final KSerializer serializer() {
        return ConversationViewersEventSerializer.INSTANCE;
    }
}
