/*
 * Lets only one draft submission run at a time. It returns early on empty text unless allowBlank
 * is set, or while stateValue is Submitting or busy is set. Otherwise it launches
 * DraftSubmitCoroutine on scope.
 */
package app.ui2

class DraftSubmitAction(
    val query: String,
    val allowBlank: Boolean,
    val busy: Boolean,
    val scope: dc.u_2,
    val stateValue: c1.c1_2<SubmitState>,
    val itemsState: c1.c1_2<List<PendingAttachment>>,
    val source: String,
    val errorState: c1.c1_2<*>,
    val loadingState: c1.c1_2<*>,


    ) : sb.a_2 {
     override fun invoke(): Any {
        val q = ac.m_2.P0(query).toString()

        if (q.isEmpty() && !allowBlank) return fb.z_2.a
        if (stateValue.value == Submitting || busy) return fb.z_2.a

        // Set before launching, so any further invoke returns early until stateValue is changed
        // again.
        stateValue.value = Submitting

        val withUploads = itemsState.value.filter { it.uploaded != null }
        val uploaded = withUploads.mapNotNull { it.uploaded }

        val sendMessage = DraftSubmitCoroutine(
            uploaded, source, q, query, withUploads, errorState, loadingState, itemsState, stateValue, null
        )
        dc.x_2.t(scope, null, null, sendMessage, 3)
        return fb.z_2.a
    }
}
