/*
 * Describes one workspace. role is the only field that may be missing, and it then decodes to
 * null.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class Workspace(
    val id: String,
    val name: String,
    val slug: String,
    val role: String? = null,
)
