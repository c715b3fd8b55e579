/*
 * Runs one of several unrelated small actions chosen by an integer kind, so a single
 * function-object class can stand in for many different lambdas. `invoke` casts `payload` to
 * whatever type that kind expects and either returns a value or returns Unit after a side effect.
 * If the payload has the wrong type, the cast throws `ClassCastException`. The largest branch,
 * kind 22, collects classpath roots. It reads directory URLs directly and opens each jar behind a
 * manifest URL as a read-only zip store, locating the central directory by scanning backwards from
 * the archive's end.
 */
package app.dispatch

import android.app.RemoteAction
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.b1_2
import androidx.lifecycle.r0_2
import app.actions.RemoteActions
import app.archive.ArchiveEntry
import app.archive.DirectoryRecord
import app.archive.ResourceFiles
import app.archive.ZipParsing
import app.brush.PaintSource
import app.brush.ShaderPaintSource
import app.chat.handlers.ConnectionState
import app.collections.EmptyCollection
import app.conversation.ConversationStore
import app.conversation.InboxFilterStore
import app.core.ArrayWrapper
import app.destinations.NavItem
import app.enqueue.ContinuationWriter
import app.evaluation.Evaluator
import app.geometry.Bounds
import app.geometry.PackedSize
import app.http.FrameConnection
import app.http.StreamError
import app.io.Streams
import app.jobs.AlarmHelper
import app.jobs.JobCleanup
import app.layout.Holder
import app.layout.LayoutHolder
import app.loader.LoaderCore
import app.lookup.LookupNode
import app.lookup.Lookups
import app.models.ConversationListItem
import app.navigation.ConversationRoute
import app.navigation.Navigator
import app.paths.StoragePaths
import app.pending.PendingValue
import app.realtime.WebSocketChannel
import app.realtime.WebSocketSession
import app.render.RenderState
import app.saving.SavedValue
import app.saving.StateHolder
import app.scopes.ScopeDefaults
import app.scopes.ScopeHandle
import app.source.SourceUnit
import app.state.StateObserver
import app.state.StateOwner
import app.storage.FileStore
import app.storage.Sources
import app.storage.StorageHandle
import app.storage.StoragePath
import app.storage.ZipStore
import app.support.Bundles
import app.toggle.HiddenState
import app.units.LongBox
import app.units.LongSource
import app.utils.CloseUtils
import app.values.FloatProducer
import app.work.CompletableWork
import app.work.WorkChain
import app.work.WorkRuntime
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.Collections
import kotlin.jvm.internal.Ref

/**
 * `kind` selects the branch in `invoke`, and any value not matched by 0 through 28 falls through
 * to the source-evaluation branch; `payload` is the single input that branch casts and uses.
 */
class SwitchTask(@JvmField val kind: Int, @JvmField val payload: Any?) : () -> Any? {

    /**
     * Always produces a kind 12 task holding the paint source; the Long argument is accepted but
     * not stored anywhere.
     */
    constructor(paintSource: PaintSource, value: Long) : this(12, paintSource)

    override fun invoke(): Any? {
        return when (kind) {
            // Snaps the produced value to two levels: for example 1.0 or 1.7 gives 1f, while 0.5
            // gives 0.3f.
            0 -> if ((payload as FloatProducer).invoke() >= 1f) 1f else 0.3f
            1 -> r0_2.g(payload as b1_2)
            2 -> {
                val continuation = payload as WorkChain
                val manager = continuation.workManager
                val visited = HashSet<String>()
                // The set is seeded with the chain's own ids so they can be compared against every
                // prerequisite gathered for the chain.
                visited.addAll(continuation.ids)
                val prerequisites = WorkChain.prerequisitesFor(continuation)
                // an id that is also a prerequisite of the chain means a cycle
                var hasCycles = false
                for (id in visited) {
                    if (prerequisites.contains(id)) {
                        hasCycles = true
                        break
                    }
                }
                if (hasCycles) {
                    throw IllegalStateException("WorkContinuation has cycles ($continuation)")
                }
                visited.removeAll(continuation.ids)
                val db = manager.database
                val cfg = manager.configuration
                // Verification and persistence run inside one transaction; an exception skips
                // `setTransactionSuccessful`, so the transaction ends without being marked
                // successful.
                db.beginTransaction()
                val needsScheduling: Boolean
                try {
                    CloseUtils.verify(db, cfg, continuation)
                    needsScheduling = ContinuationWriter.persist(continuation)
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                // Scheduling happens only after the transaction has ended, and only when `persist`
                // reported that something needs scheduling.
                if (needsScheduling) CompletableWork.schedule(cfg, manager.database, manager.workTaskExecutor)
                Unit
            }
            3 -> {
                val runtime = payload as WorkRuntime
                val database = runtime.database
                val context = runtime.context
                // On API level 34 and above, everything registered with the helper's scheduler is
                // cancelled as well, before the job-by-job cleanup below.
                if (Build.VERSION.SDK_INT >= 34) {
                    AlarmHelper.scheduler(context).cancelAll()
                }
                val jobScheduler = context.getSystemService("jobscheduler") as JobScheduler?
                val jobs = JobCleanup.pendingJobs(context, jobScheduler)
                // A null or empty job list means there is nothing to cancel; otherwise each
                // pending job is cancelled by its id.
                if (jobs != null && !jobs.isEmpty()) {
                    for (job in jobs) {
                        JobCleanup.cancelJob(jobScheduler, (job as JobInfo).id)
                    }
                }
                val specQueries = database.u()
                val specDatabase = specQueries.database
                specDatabase.b()
                val statementPool = specQueries.updateStatement
                // The pooled statement is released in the outer `finally`, so it returns to the
                // pool even when the update or the transaction throws.
                val statement = statementPool.acquire()
                try {
                    specDatabase.beginTransaction()
                    try {
                        statement.executeUpdate()
                        specDatabase.setTransactionSuccessful()
                    } finally {
                        specDatabase.endTransaction()
                    }
                } finally {
                    statementPool.release(statement)
                }
                // Rescheduling always runs after the cleanup and update have completed, with the
                // runtime's configuration, database and executor.
                CompletableWork.schedule(runtime.configuration, database, runtime.workTaskExecutor)
                Unit
            }
            4 -> {
                val connection = payload as FrameConnection
                try {
                    // A failed write closes the whole connection, passing `PROTOCOL_ERROR` for
                    // both codes along with the `IOException` as the cause.
                    connection.writer.ping(2, 0, false)
                } catch (e: IOException) {
                    val code = StreamError.PROTOCOL_ERROR
                    connection.close(code, code, e)
                }
                Unit
            }
            5 -> payload as Bounds
            6 -> {
                val s = payload as HiddenState
                // Passes the inverse of the current flag, so each call flips the state once.
                s.onToggle(!s.flag)
                Unit
            }
            7 -> ArrayWrapper(payload as Array<Any?>)
            8 -> payload as NavItem
            9 -> {
                val snap = payload as ConnectionState
                // Wraps the connection state in a layout holder whose float starts at 0f.
                LayoutHolder(snap, 0f)
            }
            10 -> (payload as Holder).read()
            11 -> LongBox((payload as LongSource).read())
            12 -> (payload as ShaderPaintSource).shader
            13 -> {
                Streams.closeQuietly(payload as WebSocketChannel)
                Unit
            }
            14 -> {
                // Closes whatever `Closeable` the shared reference holds at call time, not what it
                // held when the task was created.
                Streams.closeQuietly((payload as Ref.ObjectRef<*>).element as Closeable)
                Unit
            }
            15 -> {
                val s = payload as WebSocketSession
                // `!!` throws if the session has no call yet; otherwise the call is cancelled.
                val client = s.call!!
                client.cancel()
                Unit
            }
            16 -> {
                val r = payload as RenderState
                r.current()
            }
            17 -> {
                (payload as ScopeHandle).close()
                Unit
            }
            18 -> {
                RemoteActions.handle(payload as RemoteAction)
                Unit
            }
            19 -> {
                val owner = payload as StateOwner
                // Registers a new observer on the owner's lifecycle each time this runs, so
                // running it twice adds two observers.
                owner.lifecycle.addObserver(StateObserver(0, owner))
                Unit
            }
            20 -> {
                val e = payload as LookupNode
                // Only attached nodes are resolved; a detached node yields the empty default
                // instead.
                if (e.attached) Lookups.resolve(e) else ScopeDefaults.EMPTY
            }
            21 -> {
                val p = payload as ShaderSpan
                val size = p.sizeState
                // no shader without a usable size
                if (size.value.packedValue == 9205357640488583168L || PackedSize.isEmpty(size.value.packedValue)) {
                    null
                } else {
                    val paint = p.paintSource
                    paint.shader
                }
            }
            22 -> scanClassPath1(payload as ResourceFiles)
            23 -> (payload as LoaderCore).lazyCache.value
            24 -> {
                (payload as (Any?, Any?) -> Any?).invoke(EmptyCollection.INSTANCE, false)
                Unit
            }
            25 -> {
                val convItem = payload as ConversationListItem
                val convId = convItem.id
                // The selected id is published first, then the store is told about it, and only
                // then does navigation open the conversation route for that id.
                InboxFilterStore.selectedConversationId.value = convId
                ConversationStore.select(convId)
                Navigator.navigate(ConversationRoute(convId))
                Unit
            }
            26 -> {
                val entry = payload as SavedValue
                val registry = entry.registry
                // A SavedValue whose value is still null throws instead of being saved.
                val handler = entry.value ?: throw IllegalArgumentException("Value should be initialized")
                registry.save(entry, handler)
            }
            27 -> {
                val handler = (payload as StateHolder).handler
                if (handler != null) {
                    val signature: Bundle = Bundles.bundleOf()
                    handler.writeTo(signature)
                    // Returns the bundle only when the handler wrote at least one entry; an empty
                    // bundle becomes null.
                    if (!signature.isEmpty) signature else null
                } else {
                    null
                }
            }
            28 -> PendingValue.compute(payload as PendingValue)
            else -> {
                val r = payload as SourceUnit
                Evaluator.evaluate(r, r.context)
            }
        }
    }

    /**
     * Returns directory roots first and archive roots after them, each paired with what is needed
     * to read it.
     */
    private fun scanClassPath1(resources: ResourceFiles): Any {
        val classLoader = resources.classLoader
        val fileSystem = resources.fileSystem
        val directoryRoots = ArrayList<Pair<*, *>>()
        // Looking up the empty resource name returns the classpath's base locations; only those
        // with the "file" protocol are kept as plain directories.
        for (url in Collections.list(classLoader.getResources(""))) {
            if (url.protocol == "file") {
                directoryRoots.add(Pair(fileSystem, StoragePaths.fromFile(File(url.toURI()))))
            }
        }
        val archiveRoots = ArrayList<Pair<*, *>>()
        // Every manifest URL is tried, but `openArchiveRoot` returns null for anything that is not
        // a jar on the local file system, so only those roots are added.
        for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
            val root = openArchiveRoot(url.toString(), fileSystem)
            if (root != null) {
                archiveRoots.add(root)
            }
        }
        return directoryRoots + archiveRoots
    }

    /**
     * Opens the archive named by a jar URL as a zip store rooted at `ResourceFiles.ROOT`, or
     * returns null when the URL cannot name a local jar.
     */
    private fun openArchiveRoot(location: String, fileSystem: FileStore): Pair<*, *>? {
        if (!location.startsWith("jar:file:")) {
            return null
        }
        val separator = location.lastIndexOf("!")
        if (separator == -1) {
            return null
        }
        // Cuts off the leading "jar:" and everything from the last "!": for example
        // "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" becomes "file:/a/b.jar".
        val archivePath = StoragePaths.fromFile(File(URI.create(location.substring(4, separator))))
        val handle = fileSystem.openReadOnly(archivePath)
        val store = try {
            readArchive(handle, archivePath, fileSystem)
        } catch (e: Throwable) {
            try {
                handle.close()
            } catch (closeError: Throwable) {
                // If closing also fails, that error is attached to the read failure as a
                // suppressed exception, so the read failure is the one that propagates.
                e.addSuppressed(closeError)
            }
            throw e
        }
        // a failure to close after a successful read is ignored
        try {
            handle.close()
        } catch (ignored: Throwable) {
        }
        return Pair(store, ResourceFiles.ROOT)
    }

    /**
     * The end record is at least 22 bytes, and its comment length is a 16-bit field. The backward
     * scan therefore starts 22 bytes before the end and goes back no more than 65536 further
     * bytes, stopping at the file's start if that comes first.
     */
    private fun readArchive(handle: StorageHandle, archivePath: StoragePath, fileSystem: FileStore): ZipStore {
        var scanOffset = handle.size() - 22
        if (scanOffset < 0L) {
            throw IOException("not a zip: size=" + handle.size())
        }
        val stopOffset = Math.max(scanOffset - 65536L, 0L)
        var commentLength = 0
        var endRecord: DirectoryRecord? = null
        // scan backwards for the end of central directory record
        do {
            // Each candidate offset gets its own buffered source, closed in `finally`, so one step
            // back costs one reopen.
            val source = Sources.buffer(handle.source(scanOffset))
            try {
                if (source.readIntLe() == 101010256) {
                    // Masking with 0xffff reads these shorts as unsigned, so a stored -1 becomes
                    // 65535 rather than a negative count.
                    val diskNumber = source.readShortLe().toInt() and 0xffff
                    val directoryDisk = source.readShortLe().toInt() and 0xffff
                    val diskEntryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                    val entryCount = (source.readShortLe().toInt() and 0xffff).toLong()
                    // Only single-disk archives are accepted: both disk numbers must be zero, and
                    // the per-disk count must equal the total count.
                    if (diskEntryCount != entryCount || diskNumber != 0 || directoryDisk != 0) {
                        throw IOException("unsupported zip: spanned")
                    }
                    // Skips the four-byte directory size, which is not used here.
                    source.skip(4L)
                    // Masked to an unsigned 32-bit value, so offsets above 2 GiB stay positive.
                    val directoryOffset = source.readIntLe().toLong() and 0xffffffffL
                    commentLength = source.readShortLe().toInt() and 0xffff
                    endRecord = DirectoryRecord(commentLength, diskEntryCount, directoryOffset)
                    source.readString(commentLength)
                }
            } finally {
                source.close()
            }
            // Breaking here leaves `scanOffset` at the start of the record that was found, which
            // the locator check below relies on.
            if (endRecord != null) {
                break
            }
            scanOffset += -1L
        } while (scanOffset >= stopOffset)
        var directory = endRecord ?: throw IOException("not a zip: end of central directory signature not found")

        // A 20-byte locator may sit directly before the end record. When its signature matches, it
        // points to a second record whose 64-bit entry count and offset replace the narrower
        // values, while the comment length is kept.
        val locatorOffset = scanOffset - 20
        if (locatorOffset > 0L) {
            Sources.buffer(handle.source(locatorOffset)).use { locator ->
                if (locator.readIntLe() == 117853008) {
                    val recordDisk = locator.readIntLe()
                    val recordOffset = locator.readLongLe()
                    // Again only single-disk archives are accepted: the locator must report one
                    // disk in total and a record disk of zero.
                    if (locator.readIntLe() != 1 || recordDisk != 0) {
                        throw IOException("unsupported zip: spanned")
                    }
                    Sources.buffer(handle.source(recordOffset)).use { recordSource ->
                        val signature = recordSource.readIntLe()
                        if (signature != 101075792) {
                            throw IOException(
                                "bad zip: expected " + ZipParsing.hex(101075792) + " but was " + ZipParsing.hex(signature)
                            )
                        }
                        recordSource.skip(12L)
                        val diskNumber = recordSource.readIntLe()
                        val directoryDisk = recordSource.readIntLe()
                        val diskEntryCount = recordSource.readLongLe()
                        if (diskEntryCount != recordSource.readLongLe() || diskNumber != 0 || directoryDisk != 0) {
                            throw IOException("unsupported zip: spanned")
                        }
                        recordSource.skip(8L)
                        directory = DirectoryRecord(commentLength, diskEntryCount, recordSource.readLongLe())
                    }
                }
            }
        }

        val entries = ArrayList<ArchiveEntry>()
        Sources.buffer(handle.source(directory.offset)).use { source ->
            val entryCount = directory.entryCount
            var index = 0L
            while (index < entryCount) {
                val entry = ZipParsing.readEntry(source)
                // An entry whose local header would start at or after the central directory is
                // rejected as corrupt, so every kept offset points before the directory.
                if (entry.offset >= directory.offset) {
                    throw IOException("bad zip: local file header offset >= central directory offset")
                }
                // Every entry is read to advance the source, but only paths that `shouldKeep`
                // accepts go into the index.
                if (StoragePaths.shouldKeep(entry.path)) {
                    entries.add(entry)
                }
                index += 1L
            }
        }
        return ZipStore(archivePath, fileSystem, ZipParsing.buildIndex(entries))
    }
}
