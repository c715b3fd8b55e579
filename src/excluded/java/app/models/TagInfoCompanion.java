/*
 * Returns TagInfoSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class TagInfoCompanion {
    public final KSerializer serializer() {
        return TagInfoSerializer.INSTANCE;
    }
}
