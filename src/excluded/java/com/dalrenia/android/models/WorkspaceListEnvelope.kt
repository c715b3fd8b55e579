/*
 * Wraps a list of workspaces; a missing workspaces field decodes as empty.
 */
package com.dalrenia.android.models

import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceListEnvelope(val workspaces: List<Workspace> = emptyList())
