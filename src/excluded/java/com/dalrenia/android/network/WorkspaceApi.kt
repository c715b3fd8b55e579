/*
 * Wraps an ApiClient and defines the serializable request body for creating a named workspace.
 */
package com.dalrenia.android.network

import kotlinx.serialization.Serializable

class WorkspaceApi(private val client: ApiClient) {

    @Serializable
    data class CreateBody(val name: String)
}
