/*
 * Serves attachments by index. Kind 0 maps an index to that attachment's key, and any other kind
 * passes the list size plus key, content-type and item lambdas built over the same list to
 * scope.o.
 */
package app.ui2

import app.models.MessageAttachment

class LazyListContent(
    val kind: Int,
    val attachments: List<MessageAttachment>,
) : sb.c_2 {
    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val index = o as Int
                // An index outside attachments throws IndexOutOfBoundsException.
                return attachments[index].key
            }
            else -> {
                val scope = o as b0.l_2
                val keySelector = h0.n1_2(27)
                val list = attachments
                val size = list.size
                // items(count, key, contentType, itemContent)
                val key = b7.IndexedKeyLambdas(6, keySelector, list)
                val contentType = IndexedLambdas(3, list)
                val itemContent = app.analytics.AttachmentItemLambdas(0, list)
                scope.o(size, key, contentType, m1.g_2(itemContent, true, 802480018))
                return fb.z_2.a
            }
        }
    }
}
