/*
 * Wraps a WebsiteGroup list; a missing groups field decodes as an empty list.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class WebsiteGroupsResponse(val groups: List<WebsiteGroup> = emptyList())
