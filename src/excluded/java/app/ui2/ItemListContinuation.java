package app.ui2;

import app.models.ConversationDetail;
import kotlin.coroutines.Continuation;

public final class ItemListContinuation extends lb.c_2 {
    public ConversationDetail L$0;
    public String L$1;
    public c1.c1_2 L$2;
    public int I$0;
    public Object result;
    public int label;

    @Override
    public final Object m(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this as a resumption. That lets submitPendingMessage
        // be re-entered with null and 0 arguments and read its state and result from this object
        // instead.
        this.label |= Integer.MIN_VALUE;
        return ChatScreens.submitPendingMessage(null, null, null, 0, null, this);
    }

    public ItemListContinuation(Continuation continuation) {
        super(continuation);
    }
}
