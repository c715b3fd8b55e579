/*
 * Wraps a Worker as a function: kind 0 throws an IllegalStateException about the missing
 * getForegroundInfo, and any other kind returns worker.c().
 */
package app.continuation

import androidx.work.Worker

class WorkerInvoker(val worker: Worker, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> throw IllegalStateException("Expedited WorkRequests require a Worker to provide an implementation for `getForegroundInfo()`")
        else -> worker.c()
    }
}
