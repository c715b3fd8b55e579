/*
 * Holds the logging tag built by Logger.tagWithPrefix from the prefix "WorkerFactory".
 */
package app.continuation

object WorkerFactoryTag {
    val tag = Logger.tagWithPrefix("WorkerFactory")
}
