/*
 * Groups two serializable classes that each carry a single status string.
 */
package com.dalrenia.android.network

import kotlinx.serialization.Serializable

class AvailabilityApi {

    @Serializable
    data class AvailabilityResponse(val status: String)

    @Serializable
    data class SetBody(val status: String)
}
