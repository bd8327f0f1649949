/*
 * Binds a listener to one service call. enqueueWithListener registers the listener with the
 * GoogleApiClient to obtain a ListenerHolder, then builds and enqueues the operation. Later,
 * doExecute passes the zzhg client, this operation as the result holder, the listener and the
 * holder to the ListenerInvoker, which chooses the call.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.wearable.internal.zzhg;

/**
 * Registers a listener with the client and enqueues an operation that hands it to the service.
 * The references are cleared once the operation has run or failed.
 */
public final class ListenerOperation<T> extends WearApiOperation {
  private T listener;
  private ListenerHolder<T> holder;
  private ListenerInvoker<T> operation;

  /**
   * The returned PendingResult is the enqueued ListenerOperation itself.
   */
  public static <T> PendingResult<Status> enqueueWithListener(
      GoogleApiClient serializationContext, ListenerInvoker<T> operation, T listener) {
    ListenerHolder<T> holder = serializationContext.registerListener(listener);
    return serializationContext.enqueue(
        new ListenerOperation<T>(serializationContext, listener, holder, operation));
  }

  private ListenerOperation(
      GoogleApiClient serializationContext,
      T listener,
      ListenerHolder<T> holder,
      ListenerInvoker<T> operation) {
    super(serializationContext);
    // Each argument is checked, so a null listener, holder or invoker throws NullPointerException
    // during construction.
    this.listener = Preconditions.checkNotNull(listener);
    this.holder = Preconditions.checkNotNull(holder);
    this.operation = Preconditions.checkNotNull(operation);
  }

  @Override
  protected final void doExecute(Api.AnyClient client) throws RemoteException {
    zzhg service = (zzhg) client;
    operation.invoke(service, this, listener, holder);
    // These references are cleared only after invoke returns; if invoke throws RemoteException
    // they stay set.
    listener = null;
    holder = null;
  }

  @Override
  protected final Result createFailedResult(Status status) {
    listener = null;
    holder = null;
    return status;
  }
}
