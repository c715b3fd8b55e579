/*
 * Holds the logging tag built by Logger.tagWithPrefix from the prefix "InputMerger".
 */
package app.continuation

object InputMergerTag {
    val tag = Logger.tagWithPrefix("InputMerger")
}
