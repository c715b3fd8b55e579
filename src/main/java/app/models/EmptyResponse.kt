package app.models

/** Represents an API response where the body is not needed. */
@kotlinx.serialization.Serializable
data class EmptyResponse(
    val ignored: kotlinx.serialization.json.JsonElement? = null
)
