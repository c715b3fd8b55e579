/*
 * Runs two network tasks for one conversation id and writes their results into Compose state. Each
 * constructor fills only the fields its own task uses: join needs the error and loading states,
 * and loadWebsite needs the website state. Calling the other task throws, since its lateinit
 * fields stay unset.
 */
package app.ui2

import androidx.compose.runtime.MutableState
import app.conversation.InboxRepository
import app.AppContextHolder
import app.models.Website
import util.ErrorMessages
import com.dalrenia.android.R
import network.body.SupportApi
import kotlin.coroutines.cancellation.CancellationException

internal class JoinConversationCoroutine
{
    private lateinit var id: String
    private lateinit var errorState: MutableState<UploadState>
    private lateinit var loading: MutableState<Boolean>
    private lateinit var website: MutableState<Website?>

    constructor(id: String, errorState: MutableState<UploadState>, loading: MutableState<Boolean>)
    {
        this.id = id
        this.errorState = errorState
        this.loading = loading
    }
    constructor(id: String, website: MutableState<Website?>)
    {
        this.id = id
        this.website = website
    }

    suspend fun join()
    {
        // joinConversation runs outside the try, so an exception from it skips the handlers and
        // the finally below.
        val result = InboxRepository.joinConversation(id)
        try
        {
            // Only a successful call is followed by a refresh of the conversation.
            if (result.isSuccess) InboxRepository.refreshMeta(id, true)
            result.exceptionOrNull()?.let { e ->
                errorState.value = FailedState(AppContextHolder.app.getString(R.string.conv_err_join).let { ErrorMessages.describe(e, it) })
            }
        }
        catch (e: CancellationException)
        {
            // Rethrown so that cancelling the coroutine is not reported as a join error.
            throw e
        }
        catch (e: Exception)
        {
            errorState.value = FailedState(AppContextHolder.app.getString(R.string.conv_err_join).let { ErrorMessages.describe(e, it) })
        }
        finally
        {
            // Cleared after success, failure or cancellation inside the try.
            loading.value = false
        }
    }

    suspend fun loadWebsite()
    {
        var result: Website? = null
        try
        {
            result = SupportApi.getWebsiteSettings(id)
        }
        catch (_: Throwable)
        {
            // A failed load leaves the state empty.
        }

        // Written on both paths, so a failure replaces any earlier website with null.
        website.value = result
    }

}
