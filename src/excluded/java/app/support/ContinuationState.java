/*
 * Suspension state for Repository.fetch: the fields keep fetch's locals and resume label across a
 * suspension. invokeSuspend stores the result, sets the top bit of label and calls fetch again
 * with this object as the continuation.
 */
package app.support;

import java.util.LinkedHashMap;

import app.core.ValueBox;
import app.coroutines.Completion;
import app.coroutines.SuspendContinuation;
import app.data.Repository;

public final class ContinuationState extends SuspendContinuation {
   public ValueBox savedBox;
   public Repository savedRepository;
   public LinkedHashMap savedMap;
   public String savedKey;
   public int savedIndex;
   public Object result;
   public int label;
   public final Repository caller;

   public ContinuationState(Repository caller, Completion completion) {
      super(completion);
      this.caller = caller;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= 0x80000000;
      return Repository.fetch(this.caller, null, this);
   }
}
