/*
 * Returns ActivityItemSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class ActivityItemCompanion {
    public final KSerializer serializer() {
        return ActivityItemSerializer.INSTANCE;
    }
}
