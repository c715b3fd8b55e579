/*
 * Abstract base that keeps a work item's UUID, its WorkSpec and its tags, which are exposed only
 * as a read-only Set view.
 */
package app.continuation

import app.model.WorkSpec
import java.util.LinkedHashSet
import java.util.UUID

abstract class WorkRecord(
    id: UUID,
    workSpec: WorkSpec,
    tags: LinkedHashSet<String>,
) {
    val id: UUID = id
    val workSpec: WorkSpec = workSpec
    val tags: Set<String> = tags
}
