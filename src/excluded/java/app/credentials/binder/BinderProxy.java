package app.credentials.binder;

import android.os.IBinder;
import android.os.IInterface;

/** Proxy holding the remote binder of a {@link RemoteService}. */
public final class BinderProxy implements RemoteService, IInterface {

  /**
   * asBinder returns this binder unchanged.
   */
  public final IBinder binder;

  public BinderProxy(IBinder binder) {
    this.binder = binder;
  }

  @Override
  public IBinder asBinder() {
    return binder;
  }
}
