/*
 * Tag with a required id and name and an optional color.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class TagInfo(
    val id: String,
    val name: String,
    val color: String? = null,
)
