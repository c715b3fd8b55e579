/*
 * The index change happens on the calling thread before RunningJob is launched. The job receives
 * the new and old indices together with the session, title, both states and the list state itself.
 */
package app.ui2;

import app.models.ConversationDetail;
import app.signin.ListState;
import app.signin.MutableState;
import app.ui.CoroutineLauncher;
import app.ui.CoroutineScope;
import core.UnitValue;
import functions.NoArgFunction;

/**
 * Moves the list state to the captured index and launches a {@link RunningJob}
 * with the previous index.
 */
public final class LaunchCoroutineLambda implements NoArgFunction {

    public final int index;

    /** Target coroutine scope for the launch. */
    public final CoroutineScope scope;

    public final ListState listState;

    public final MutableState sessionState;

    public final ConversationDetail session;

    public final String title;

    public final MutableState messageState;

    public LaunchCoroutineLambda(int index, CoroutineScope scope, ListState listState,
                          MutableState sessionState, ConversationDetail session,
                          String title, MutableState messageState) {
        this.index = index;
        this.scope = scope;
        this.listState = listState;
        this.sessionState = sessionState;
        this.session = session;
        this.title = title;
        this.messageState = messageState;
    }

    @Override
    public final Object invoke() {
        // This read must come before setIndex. For a list at 3 and a captured index of 7, the job
        // gets (7, 3); reading afterwards would give 7 for both.
        int old = listState.index();
        listState.setIndex(index);
        RunningJob coro = new RunningJob(index, old, sessionState, session,
                title, messageState, listState, null);
        // Each call launches a fresh job. A second call with the same index finds the list already
        // there, so the job gets (7, 7).
        CoroutineLauncher.launch(scope, null, null, coro, 3);
        return UnitValue.INSTANCE;
    }
}
