/*
 * Captures five values at construction and, when invoked with no arguments, either clears a state
 * holder and passes a new RefreshJob to dc.x_2.t, or returns a freshly built f6_2. The constructor
 * used fixes kind. The same fields hold different values in each case, so invoke casts them back
 * by kind and not by field name.
 */
package app.inbox.ui;

import android.content.Context;

import app.models.ConversationListItem;

import app.signin.c1_2;

import y0.f6_2;
import y0.g6_2;

public final class StateLambdaFactory implements sb.a_2 {
  public final int kind;
  public final Object context$delegate;
  public final boolean isRefreshing;
  public final Object onAttachmentSelected$delegate;
  public final Object scope;
  public final Object selectedIds$delegate;

  /**
   * For kind 0, scope holds the dc.u_2, selectedIds$delegate the c1_2, context$delegate the
   * Context, isRefreshing the boolean, and onAttachmentSelected$delegate the ConversationListItem.
   */
  public StateLambdaFactory(dc.u_2 scope, c1_2 isRefreshing,
      Context context, boolean _context$delegate,
      ConversationListItem _onAttachmentSelected$delegate) {
    this.kind = 0;
    this.scope = scope;
    this.selectedIds$delegate = isRefreshing;
    this.context$delegate = context;
    this.isRefreshing = _context$delegate;
    this.onAttachmentSelected$delegate = _onAttachmentSelected$delegate;
  }

  /**
   * For kind 1, the arguments go in order into isRefreshing, scope, selectedIds$delegate,
   * context$delegate and onAttachmentSelected$delegate, the same order f6_2 receives them in
   * invoke.
   */
  public StateLambdaFactory(boolean _isRefreshing, sb.a_2 _selectedIds$delegate,
      sb.a_2 _context$delegate, g6_2 _onAttachmentSelected$delegate,
      sb.c_2 _onSelectionChange$delegate) {
    this.kind = 1;
    this.isRefreshing = _isRefreshing;
    this.scope = _selectedIds$delegate;
    this.selectedIds$delegate = _context$delegate;
    this.context$delegate = _onAttachmentSelected$delegate;
    this.onAttachmentSelected$delegate = _onSelectionChange$delegate;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0: {
        final dc.u_2 scope = (dc.u_2) this.scope;
        final c1_2 showNewChatSheet = (c1_2) this.selectedIds$delegate;
        final Context context = (Context) this.context$delegate;
        final ConversationListItem conv = (ConversationListItem) this.onAttachmentSelected$delegate;
        // The holder is set to false before the RefreshJob is built with null and 0 as its last
        // two arguments and passed to dc.x_2.t together with 3.
        showNewChatSheet.setValue(Boolean.FALSE);
        final RefreshJob newChatJob = new RefreshJob(context, isRefreshing, conv, null, 0);
        dc.x_2.t(scope, null, null, newChatJob, 3);
        return fb.z_2.a;
      }
      default: {
        // A new f6_2 is built on every call from the stored values; nothing is cached between
        // calls.
        final f6_2 repeatOnLifecycle = new f6_2(
            isRefreshing, (sb.a_2) scope,
            (sb.a_2) selectedIds$delegate,
            (g6_2) context$delegate,
            (sb.c_2) onAttachmentSelected$delegate);
        return repeatOnLifecycle;
      }
    }
  }
}
