/*
 * Returns InboxCountsSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class InboxCountsCompanion {
    public final KSerializer serializer() {
        return InboxCountsSerializer.INSTANCE;
    }
}
