/*
 * Both kinds launch the same LoadStatusCoroutine on scope. It receives whether conv's status
 * equals "resolved" (false when conv is null), plus status and outcome, so kind makes no
 * difference.
 */
package app.ui2

import app.models.ConversationDetail

class ResolveAction(
    val conv: ConversationDetail?,
    val scope: dc.u_2,
    val status: String,
    val outcome: c1.c1_2<*>,
    val kind: Int,

    ) : sb.a_2 {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val coroutine = LoadStatusCoroutine(conv?.status == "resolved", status, outcome, null)
                dc.x_2.t(scope, null, null, coroutine, 3)
            }
            else -> {
                val coroutine = LoadStatusCoroutine(conv?.status == "resolved", status, outcome, null)
                dc.x_2.t(scope, null, null, coroutine, 3)
            }
        }
        return fb.z_2.a
    }
}
