/*
 * Several unrelated suspend bodies sit behind one function type: each secondary constructor fills
 * the six slots in its own layout and sets kind, and invoke branches on kind and casts the slots
 * back. Kind 0 registers an observer with the database's table tracker, runs a callable once per
 * signal from one channel and forwards each result to another, and unregisters in finally. Kind 1
 * awaits a worker's future while a launched watcher records a stop reason. Kind 2 uploads an
 * attachment, kind 3 deletes an account, kind 4 forwards the newest channel value, kind 5 runs a
 * block under a mutator mutex, and any other kind hands callbacks to v.l_2.k.
 */
@file:Suppress("UNCHECKED_CAST")

package app.sync

import app.continuation.a0_2
import app.continuation.y_2
import app.continuation.z_2
import android.content.Context
import android.net.Uri
import androidx.work.impl.WorkDatabase_Impl
import app.signin.c1_2
import com.dalrenia.android.R
import network.body.AccountApiCall
import network.body.AccountDeletionBlockedException
import network.body.SentAttachment
import app.coroutine.SuspendStateMachine
import j6.AppContextHolder
import java.util.Locale
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ui2.FailedState
import app.ui2.PendingAttachment
import app.ui2.uploadAttachment
import app.settings.LogoutAction
import app.settings.setDeleting
import r.l0_2
import r.m0_2
import r.n0_2
import r.o0_2
import v.m2_2
import v.n3_2

/**
 * Several coroutine bodies sharing one class; [kind] selects which one [invoke] runs.
 */
class b_2 private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?,
) : suspend (CoroutineScope) -> Any? {

    /**
     * Kind 1 layout: the worker goes in fourth, the interrupt source and target in fifth and
     * sixth, and the first three slots stay null.
     */
    constructor(worker: z_2, interruptSource: aa.b_2, interruptTarget: j6.o_2) :
        this(1, null, null, null, worker, interruptSource, interruptTarget)

    /**
     * Kind 0 layout: the argument order differs from the slot order, so the callable lands in
     * sixth and resultChannel in fifth.
     */
    constructor(
        database: WorkDatabase_Impl,
        observer: j6.e_2,
        notifyChannel: Channel<Unit>,
        callable: Callable<Any?>,
        resultChannel: Channel<Any?>,
    ) : this(0, null, database, observer, notifyChannel, resultChannel, callable)

    constructor(channel: ReceiveChannel<Any?>, target: r.c_2, firstState: c1_2, secondState: c1_2) :
        this(4, null, null, channel, target, firstState, secondState)

    /**
     * The caller chooses kind here, so this is the route to kind 2 and to the else branch; first
     * always stays null.
     */
    constructor(second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?, kind: Int) :
        this(kind, null, second, third, fourth, fifth, sixth)

    /**
     * Kind 3 is the only layout that fills first, where it stores the account id.
     */
    constructor(
        accountId: String,
        scope: CoroutineScope,
        context: Context,
        blockedReason: c1_2,
        failureMessage: c1_2,
        deleting: c1_2,
    ) : this(3, accountId, scope, context, blockedReason, failureMessage, deleting)

    constructor(mutatorMutex: o0_2, block: suspend () -> Any?) :
        this(5, null, null, null, null, mutatorMutex, block)

    /**
     * Each branch casts slots to the types its constructor took, so building with a kind that does
     * not match the layout fails here with ClassCastException.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = when (kind) {
        0 -> {
            val observer = third as j6.e_2
            val tracker = (second as WorkDatabase_Impl).d
            // Register the observer; a view stands for the tables it reads.
            val viewTables = tracker.c
            // Names are compared lowercased under Locale.US. Observing a view v that reads tables
            // a and b yields {a, b}, and a plain table name passes through unchanged; the set also
            // drops duplicates.
            val tableNames = buildSet {
                for (name in observer.e as Array<String>) {
                    val lowerName = name.lowercase(Locale.US)
                    if (viewTables.containsKey(lowerName)) {
                        addAll(viewTables[name.lowercase(Locale.US)]!! as Collection<String>)
                    } else {
                        add(name)
                    }
                }
            }.toTypedArray()
            val ids = ArrayList<Int>(tableNames.size)
            for (name in tableNames) {
                // An unknown name throws before anything is registered.
                val id = tracker.d[name.lowercase(Locale.US)] as Int?
                    ?: throw IllegalArgumentException("There is no table with name $name")
                ids.add(id)
            }
            val tableIds = ids.toIntArray()
            val wrapper = i(observer, tableIds, tableNames)
            // Under the map lock, an observer that is already present keeps its old entry and the
            // new wrapper is discarded. Otherwise a node is appended after the tail f, the head e
            // is set if the list was empty, and the count h is incremented.
            val existing = synchronized(tracker.j) {
                val observerMap = tracker.j
                val entry = observerMap.a(observer)
                if (entry != null) {
                    entry.f
                } else {
                    val added = n.c_2(observer, wrapper)
                    observerMap.h++
                    val last = observerMap.f
                    if (last == null) {
                        observerMap.e = added
                        observerMap.f = added
                    } else {
                        last.g = added
                        added.h = last
                        observerMap.f = added
                    }
                    null
                }
            } as i?
            if (existing == null) {
                val observedTables = tracker.i
                val addedIds = tableIds.copyOf()
                val needsSync = synchronized(observedTables) {
                    var changed = false
                    for (id in addedIds) {
                        val counts = observedTables.b as LongArray
                        // Each table keeps a reference count. A count going from 0 to 1 means the
                        // table has just gained its first observer, so flag a is set and a sync is
                        // requested.
                        if (counts[id]++ == 0L) {
                            observedTables.a = true
                            changed = true
                        }
                    }
                    changed
                }
                // The sync runs only when the underlying database exists and is open; otherwise
                // flag a simply stays set.
                if (needsSync) {
                    val database = tracker.a
                    val sqliteDatabase = database.a
                    if (sqliteDatabase != null && sqliteDatabase.e.isOpen) {
                        tracker.d(database.h().C())
                    }
                }
            }
            try {
                val signals = (fourth as Channel<Unit>).iterator()
                // Each Unit signal runs the callable once and sends its result, so send may
                // suspend this loop until the result is taken.
                while (signals.hasNext()) {
                    signals.next()
                    val result = (sixth as Callable<Any?>).call()
                    (fifth as Channel<Any?>).send(result)
                }
            } finally {
                // The observer is removed even when the loop is cancelled or the callable throws.
                tracker.b(observer)
            }
            Unit
        }

        1 -> {
            val worker = fourth as z_2
            // -256 is the marker for no stop reason recorded. The watcher receives this counter,
            // and any other value counts as a reason.
            val stopReason = AtomicInteger(-256)
            val future = worker.b()
            val watcher = scope.launch(
                block = SuspendStateMachine(fifth as aa.b_2, sixth as j6.o_2, stopReason, future, null, 5)
            )
            try {
                // The value obtained from the future through b6.u_2.j, cast to y_2, is the result
                // of this branch.
                b6.u_2.j(future) as y_2
            } catch (e: CancellationException) {
                // Touches the logger; the message itself is not logged.
                m6.h_2.a
                a0_2.c()
                worker.javaClass.toString()
                // A cancellation becomes m6.a_2 carrying the reason only when the future was
                // cancelled and a reason was recorded; otherwise the original exception is
                // rethrown.
                val stopped = stopReason.get() != -256
                if (future.isCancelled && stopped) {
                    throw m6.a_2(stopReason.get())
                }
                throw e
            } catch (e: Throwable) {
                m6.h_2.a
                a0_2.c()
                worker.javaClass.toString()
                throw e
            } finally {
                // The watcher is cancelled on every exit path.
                watcher.cancel(null)
            }
        }

        2 -> {
            val attachment = fourth as PendingAttachment
            val upload = runCatching {
                uploadAttachment(second as Context, third as Uri, attachment.fileName)
            }
            val attachments = fifth as c1_2
            // Only the item whose id matches changes. On success it gets the sent attachment; on
            // failure it gets a message built by b6.u_2.h from the error and the upload-error
            // string.
            attachments.value = (attachments.value as List<PendingAttachment>).map { item ->
                if (item.id == attachment.id) {
                    val error = upload.exceptionOrNull()
                    if (error == null) {
                        item.copy(uploaded = upload.getOrNull() as SentAttachment)
                    } else {
                        item.copy(
                            error = b6.u_2.h(error, AppContextHolder.app.getString(R.string.conv_err_upload))
                        )
                    }
                } else {
                    item
                }
            }
            // A failure is also published as FailedState in sixth, using the same message.
            val error = upload.exceptionOrNull()
            if (error != null) {
                val message = b6.u_2.h(error, AppContextHolder.app.getString(R.string.conv_err_upload))
                (sixth as c1_2).value = FailedState(message)
            }
            Unit
        }

        3 -> {
            val deleting = sixth as c1_2
            // AccountDeletionBlockedException is caught before the general Exception, so its
            // reason goes to fourth and not fifth. The logout launches in the caller's scope only
            // after the IO call returns without throwing.
            try {
                withContext(Dispatchers.IO, AccountApiCall(first as String, null, 0))
                (second as CoroutineScope).launch(block = LogoutAction(true, third as Context, null))
            } catch (e: AccountDeletionBlockedException) {
                (fourth as c1_2).value = e.reason
            } catch (e: Exception) {
                (fifth as c1_2).value =
                    b6.u_2.h(e, AppContextHolder.app.getString(R.string.settings_delete_failed))
            } finally {
                // The deleting flag is cleared on success and on every caught failure.
                setDeleting(deleting, false)
            }
            Unit
        }

        4 -> {
            val channel = third as ReceiveChannel<Any?>
            val iterator = channel.iterator()
            // The loop ends when the channel closes. If a and b are both queued, a is received, b
            // is taken by tryReceive, and one coroutine is launched with b.
            while (iterator.hasNext()) {
                val received = iterator.next()
                // A newer value may already be queued; prefer it.
                val latest = channel.tryReceive().getOrNull() ?: received
                scope.launch(
                    block = SuspendStateMachine(latest, fourth as r.c_2, fifth as c1_2, sixth as c1_2, null, 10)
                )
            }
            Unit
        }

        5 -> {
            val mutatorMutex = fifth as o0_2
            // The scope's context must contain a Job, or !! throws.
            val mutator = n0_2(scope.coroutineContext[Job]!!)
            val current = mutatorMutex.a
            // Every mutation here runs at the default priority.
            while (true) {
                val previous = current.get() as n0_2?
                if (previous != null && l0_2.Default < l0_2.Default) {
                    throw CancellationException("Current mutation had a higher priority")
                }
                // The compare-and-set is retried until this mutator replaces whatever was current,
                // and the replaced mutator's job is then cancelled with m0_2.
                if (current.compareAndSet(previous, mutator)) {
                    if (previous != null) {
                        previous.a.cancel(m0_2("Mutation interrupted"))
                    }
                    break
                }
            }
            // The lock is taken only after the previous mutator has been cancelled, and it is held
            // until the block finishes.
            val lock = mutatorMutex.b
            lock.lock()
            try {
                try {
                    (sixth as suspend () -> Any?)()
                } finally {
                    // The slot is cleared only while it still holds this mutator, so a newer
                    // mutator that has already replaced it is left in place.
                    while (!current.compareAndSet(mutator, null) && current.get() === mutator) {
                    }
                }
            } finally {
                lock.unlock()
            }
        }

        else -> {
            // The pointer scope is wrapped in m2_2 and passed to n3_2 together with three nullable
            // single-argument callbacks and one required three-argument function.
            val pointerScope = second as m2.z_2
            val pressScope = m2_2(pointerScope)
            v.l_2.k(
                pointerScope,
                n3_2(
                    scope,
                    pressScope,
                    third as ((Any?) -> Unit)?,
                    fourth as ((Any?) -> Unit)?,
                    fifth as Function3<Any?, Any?, Any?, Any?>,
                    sixth as ((Any?) -> Unit)?,
                    null,
                ),
            )
            Unit
        }
    }
}
