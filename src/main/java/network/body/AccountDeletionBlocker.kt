/*
 * One blocking workspace entry, as carried in AccountDeletionBlockedException.errors.
 */
package network.body

data class AccountDeletionBlocker(
    val workspaceName: String,
    val otherMembers: Int
)
