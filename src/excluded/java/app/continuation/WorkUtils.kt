/*
 * Stateless helpers for work scheduling. Integer state and network codes become names or a
 * finished test, and small hash combiners fold a value into a seed. String helpers build text
 * through StringBuilder, and composer helpers wrap a string lookup inside a group. closeQuietly
 * picks the release call from the resource's runtime kind and waits for executors to stop.
 */
package app.continuation

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import app.checks.TextChecks
import app.media.MediaTypes
import app.nodes.NodeSink
import app.nodes.NodeSource
import app.signin.ComposeRuntimeUtils
import app.signin.Composer
import app.values.ValueChecks
import com.google.crypto.tink.shaded.protobuf.e1_2
import com.google.crypto.tink.shaded.protobuf.m_2
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

object WorkUtils {
    /**
     * Codes 1 to 6 map to state names; any other code throws NullPointerException instead of
     * returning a fallback.
     */
    fun stateName(state: Int): String = when (state) {
        1 -> "ENQUEUED"
        2 -> "RUNNING"
        3 -> "SUCCEEDED"
        4 -> "FAILED"
        5 -> "BLOCKED"
        6 -> "CANCELLED"
        else -> throw NullPointerException()
    }

    /**
     * An unknown code yields the four-letter string "null", not a null reference, so a null check
     * cannot tell it apart from a real name.
     */
    fun networkTypeName(type: Int): String = when (type) {
        1 -> "NOT_REQUIRED"
        2 -> "CONNECTED"
        3 -> "UNMETERED"
        4 -> "NOT_ROAMING"
        5 -> "METERED"
        6 -> "TEMPORARILY_UNMETERED"
        else -> "null"
    }

    /**
     * Uses stateName's numbering: 3, 4 and 6 (SUCCEEDED, FAILED, CANCELLED) are terminal, while 1,
     * 2 and 5 are not.
     */
    fun isFinished(state: Int): Boolean {
        return state == 3 || state == 4 || state == 6
    }

    /**
     * Adds seed to the float's hash and multiplies by factor; Int overflow wraps silently, as in
     * any hash chain.
     */
    fun hashFloat(value: Float, seed: Int, factor: Int): Int =
        (value.hashCode() + seed) * factor

    fun hashIntValue(value: Int, offset: Int, extra: Int): Int =
        m_2.G(value) + offset + extra

    fun hashIntValues(value: Int, second: Int, third: Int, fourth: Int): Int =
        m_2.H(value) + second + third + fourth

    /**
     * Resolves the string while composer has the group for key open, then closes that group with
     * flag; the lookup itself goes through other, not composer.
     */
    fun writeEntry(composer: Composer, key: Int, id: Int, other: Composer, flag: Boolean): String {
        composer.startGroup(key)
        val result = MediaTypes.resolveString(id, other)
        composer.endGroup(flag)
        return result
    }

    fun hashBoolean(seed: Int, factor: Int, flag: Boolean): Int =
        (flag.hashCode() + seed) * factor

    /**
     * TextChecks.check runs on name before the builder is created.
     */
    fun newCheckedBuilder(name: String): e1_2 {
        TextChecks.check(name)
        return e1_2(0)
    }

    /**
     * The separator goes after tail, not between the parts: ('/', "a", "b") gives "ab/".
     */
    fun concatWithChar(separator: Char, head: String, tail: String): String =
        StringBuilder(head).append(tail).append(separator).toString()

    /**
     * Order is prefix, first, suffix, second: (1, 2, "x=", ",y=") gives "x=1,y=2".
     */
    fun concatIntsAndStrings(first: Int, second: Int, prefix: String, suffix: String): String =
        StringBuilder(prefix).append(first).append(suffix).append(second).toString()

    fun concatIntAndStrings(number: Int, head: String, tail: String): String =
        StringBuilder(head).append(number).append(tail).toString()

    fun writeRecord(composer: Composer, key: Int, id: Int, other: Composer, flag: Boolean): String {
        composer.startGroup(key)
        val result = MediaTypes.resolveString(id, other)
        composer.endGroup(flag)
        return result
    }

    /**
     * canonicalName is null for local and anonymous classes, and StringBuilder then appends the
     * text "null"; the result is the builder's full contents.
     */
    fun appendClassName(type: Class<*>, builder: StringBuilder): String {
        builder.append(type.canonicalName)
        return builder.toString()
    }

    fun concatStringInt(text: String, number: Int): String =
        StringBuilder(text).append(number).toString()

    fun concatThreeStrings(first: String, second: String, third: String): String =
        StringBuilder(first).append(second).append(third).toString()

    /**
     * Changes the caller's builder and returns all of its contents, not only the parts added here.
     */
    fun appendFloatChar(builder: StringBuilder, value: Float, suffix: Char): String {
        builder.append(value)
        builder.append(suffix)
        return builder.toString()
    }

    fun appendStringChar(builder: StringBuilder, text: String, suffix: Char): String {
        builder.append(text)
        builder.append(suffix)
        return builder.toString()
    }

    fun appendStrings(builder: StringBuilder, first: String, second: String): String {
        builder.append(first)
        builder.append(second)
        return builder.toString()
    }

    fun newBuilderWithInt(number: Int, head: String, tail: String): StringBuilder =
        StringBuilder(head).append(number).append(tail)

    fun newBuilderWithStrings(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder =
        StringBuilder(first).append(second).append(third).append(fourth).append(fifth)

    fun checkArguments(first: Int, second: Int, third: Int, fourth: Int, fifth: Int) {
        ValueChecks.check(first)
        ValueChecks.check(second)
        ValueChecks.check(third)
        ValueChecks.check(fourth)
        ValueChecks.check(fifth)
    }

    /**
     * Binds source to composer under key first, then attaches sink to the second composer.
     */
    fun bindAndEncode(key: Int, composer: Composer, source: NodeSource, other: Composer, sink: NodeSink) {
        ComposeRuntimeUtils.bind(composer, key, source)
        ComposeRuntimeUtils.attach(other, sink)
    }

    // Releases the resource by its kind; anything unsupported (including null) is rejected.
    fun closeQuietly(closeable: AutoCloseable?) {
        if (closeable is AutoCloseable) {
            closeable.close()
            return
        }

        if (closeable is ExecutorService) {
            val service: ExecutorService = closeable
            // The shared common pool is left running, and an already terminated service needs no
            // work.
            if (service === ForkJoinPool.commonPool()) {
                return
            } else if (service.isTerminated) {
                return
            }
            // Stops new tasks, then waits in one-day slices until termination; the first interrupt
            // escalates to shutdownNow, and later ones only keep the loop waiting.
            service.shutdown()
            var interrupted = false
            var terminated = false
            while (!terminated) {
                try {
                    terminated = service.awaitTermination(1, TimeUnit.DAYS)
                } catch (e: InterruptedException) {
                    if (!interrupted) {
                        service.shutdownNow()
                        interrupted = true
                    }
                }
            }
            // Restores the interrupt status swallowed by the wait loop so the caller can still see
            // it.
            if (interrupted) {
                Thread.currentThread().interrupt()
            }
            return
        }

        // The remaining kinds are Android resources, each freed through its own recycle or release
        // call.
        if (closeable is TypedArray) {
            (closeable as TypedArray).recycle()
            return
        }

        if (closeable is MediaMetadataRetriever) {
            (closeable as MediaMetadataRetriever).release()
            return
        }

        if (closeable !is MediaDrm) {
            throw IllegalArgumentException()
        }
        (closeable as MediaDrm).release()
    }

    /**
     * Any non-null value throws ClassCastException; null passes.
     */
    fun requireNull(value: Any?) {
        if (value != null) {
            throw ClassCastException()
        }
    }

    // Throws a null-parameter exception for the given name when index is 0.
    fun throwIfNullParam(parameterName: String, index: Int) {
        if (index == 0) {
            val e = NullPointerException(kotlin.jvm.internal.l_2.i(parameterName))
            kotlin.jvm.internal.l_2.j(e, kotlin.jvm.internal.l_2::class.java.name)
            throw e
        }
    }

    /**
     * Returns nothing; the result is only visible through the caller's builder.
     */
    fun appendAll(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
        builder.append(first)
        builder.append(second)
        builder.append(third)
        builder.append(fourth)
    }

    /**
     * Int.hashCode is the value itself, so (5, 2, 31) gives (5 + 2) * 31 = 217.
     */
    fun hashInt(value: Int, seed: Int, factor: Int): Int =
        (value.hashCode() + seed) * factor
}
