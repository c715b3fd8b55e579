/*
 * Returns WebsitesResponseSerializer.INSTANCE from serializer(), typed as a raw kotlinx
 * KSerializer.
 */
package app.models;

import kotlinx.serialization.KSerializer;

public final class WebsitesResponseCompanion {
    public final KSerializer serializer() {
        return WebsitesResponseSerializer.INSTANCE;
    }
}
