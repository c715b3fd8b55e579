package network.body

import kotlinx.serialization.Serializable

/**
 * The null defaults let callers send a partial update. Fields left null are omitted when encoding,
 * unless defaults are requested.
 */
@Serializable(with = UpdateProfileBodySerializer::class)
data class UpdateProfileBody(
    val name: String? = null,
    val email: String? = null,
    val preferred_language: String? = null
) {
    // Used when decoding; elements whose bit is not set in seen stay null
    constructor(seen: Int, name: String?, email: String?, preferred_language: String?) : this(
        if ((seen and 1) == 0) null else name,
        if ((seen and 2) == 0) null else email,
        if ((seen and 4) == 0) null else preferred_language
    )
}
