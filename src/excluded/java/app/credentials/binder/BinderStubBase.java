package app.credentials.binder;

import app.ipc.RemoteStub;

/** Base of the binder stub implementing {@link RemoteService}. */
public abstract class BinderStubBase extends RemoteStub implements RemoteService {

  public static final int defaultCode;

  static {
    // defaultCode is always 0, the same value the constructor passes to RemoteStub.
    defaultCode = 0;
  }

  protected BinderStubBase() {
    super(0);
  }
}
