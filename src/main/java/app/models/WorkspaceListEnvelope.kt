/*
 * Wraps the workspace list, and a missing workspaces key decodes as an empty list.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class WorkspaceListEnvelope(val workspaces: List<Workspace> = emptyList())
