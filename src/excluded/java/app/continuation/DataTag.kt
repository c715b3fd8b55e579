/*
 * Holds the logging tag built by Logger.tagWithPrefix from the prefix "Data".
 */
package app.continuation

object DataTag {
    val tag = Logger.tagWithPrefix("Data")
}
