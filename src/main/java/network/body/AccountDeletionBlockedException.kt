package network.body

import com.dalrenia.android.R
import app.AppContextHolder

/**
 * Thrown when account deletion is blocked; carries one entry per blocking workspace.
 */
class AccountDeletionBlockedException(
    val errors: List<AccountDeletionBlocker>,
) : Exception(AppContextHolder.app.getString(R.string.inbox_error_account_deletion_blocked))
