/*
 * Holds the online visitor count, with total and visitors left null when absent.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class VisitorsResponse(
    val online: Int = 0,
    val total: Int? = null,
    val visitors: List<VisitorDetail>? = null,
)
