/*
 * Makes one fixed write to a captured c1_2 holder when invoked with no arguments, with kind
 * choosing the value: false for kinds 0, 4, 5 and 6, true for 3, and an empty string for 1. Kind 2
 * calls InboxComposablesKt.updateState(state, false) instead. Any other kind writes nothing and
 * returns the holder's current value cast to q2.w_2.
 */
package app.inbox.ui;

import app.signin.c1_2;

public final class ResetStateLambda implements sb.a_2 {
  public final int kind;
  public final c1_2 state;

  public ResetStateLambda(c1_2 state, int kind) {
    this.kind = kind;
    this.state = state;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: {
        final c1_2 showNewChatSheet = state;
        showNewChatSheet.setValue(Boolean.FALSE);
        return fb.z_2.a;
      }
      case 1: {
        final c1_2 convertText = state;
        convertText.setValue("");
        return fb.z_2.a;
      }
      case 2: {
        final c1_2 isConverting = state;
        InboxComposablesKt.updateState(isConverting, false);
        return fb.z_2.a;
      }
      case 3: {
        final c1_2 logoutConfirmText = state;
        logoutConfirmText.setValue(Boolean.TRUE);
        return fb.z_2.a;
      }
      case 4: {
        final c1_2 logoutConfirmText = state;
        logoutConfirmText.setValue(Boolean.FALSE);
        return fb.z_2.a;
      }
      case 5: {
        final c1_2 convertText = state;
        convertText.setValue(Boolean.FALSE);
        return fb.z_2.a;
      }
      case 6: {
        final c1_2 convertText = state;
        convertText.setValue(Boolean.FALSE);
        return fb.z_2.a;
      }
    }

    // The cast throws ClassCastException when the held value is not a q2.w_2.
    return (q2.w_2) state.getValue();
  }
}
