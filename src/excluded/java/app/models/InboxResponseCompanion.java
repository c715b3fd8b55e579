/*
 * Returns InboxResponseSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class InboxResponseCompanion {
    public final KSerializer serializer() {
        return InboxResponseSerializer.INSTANCE;
    }
}
