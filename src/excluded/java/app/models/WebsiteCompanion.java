/*
 * Returns WebsiteSerializer.INSTANCE from serializer(), typed as a raw kotlinx KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class WebsiteCompanion {
    public final KSerializer serializer() {
        return WebsiteSerializer.INSTANCE;
    }
}
