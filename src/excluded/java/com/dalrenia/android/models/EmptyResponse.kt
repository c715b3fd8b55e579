/*
 * Serializable holder with one optional raw JSON field, null when absent.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class EmptyResponse(val ignored: JsonElement? = null)
