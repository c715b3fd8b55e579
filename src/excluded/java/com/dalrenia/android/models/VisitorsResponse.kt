/*
 * Serializable visitor counts and list, with absent fields decoding to zero or null.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class VisitorsResponse(
    val online: Int = 0,
    val total: Int? = null,
    val visitors: List<VisitorDetail>? = null,
)
