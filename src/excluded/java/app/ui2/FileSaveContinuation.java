package app.ui2;

import android.content.Context;

import java.io.File;

import continuation.Completion;
import suspending.ContinuationBase;

/**
 * Continuation state of the suspending {@code ChatScreens.copyToCache} call.
 */
public final class FileSaveContinuation extends ContinuationBase {

    public File file;
    public Context context;
    public String key;
    public File tempFile;
    /** The sign bit marks a resumed call. */
    public int label;
    public Object result;

    public FileSaveContinuation(Completion completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // copyToCache is called with null arguments here. With the sign bit set, it must take its
        // inputs from this object's fields.
        int state = this.label | Integer.MIN_VALUE;
        this.label = state;
        return ChatScreens.copyToCache(null, null, null, this);
    }
}
