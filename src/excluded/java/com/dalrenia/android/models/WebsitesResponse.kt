/*
 * Wraps a Website list; a missing websites field decodes as an empty list.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class WebsitesResponse(val websites: List<Website> = emptyList())
