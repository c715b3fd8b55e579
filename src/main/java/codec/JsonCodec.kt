package codec

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

/** The one JSON setup: server fields the models don't declare are skipped. */
object JsonCodec {
    val json = Json { ignoreUnknownKeys = true }

    fun <T> encodeToString(serializer: SerializationStrategy<T>, value: T): String =
        json.encodeToString(serializer, value)
}
