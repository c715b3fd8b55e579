/*
 * Runs each submitted task synchronously on the calling thread; the single enum constant is the
 * shared instance.
 */
package app.continuation

import java.util.concurrent.Executor

enum class DirectExecutor : Executor {
    INSTANCE;

    override fun execute(command: Runnable) = command.run()
    override fun toString(): String {
        return "DirectExecutor"
    }
}
