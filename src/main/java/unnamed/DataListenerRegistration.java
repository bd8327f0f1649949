/*
 * ListenerInvoker for data listeners: invoke casts the listener to DataApi.DataListener and passes
 * it to the zzhg zza overload, together with the result holder, the listener holder and the stored
 * intent filters.
 */
package unnamed;

import android.content.IntentFilter;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.internal.zzhg;

/** Registers a new data changed listener. */
public final class DataListenerRegistration implements ListenerInvoker {
  private final IntentFilter[] filters;

  public DataListenerRegistration(IntentFilter[] filters) {
    this.filters = filters;
  }

  @Override
  public final void invoke(
      zzhg service,
      BaseImplementation.ResultHolder operation,
      Object listener,
      ListenerHolder holder)
      throws RemoteException {
    // A listener of any other type throws ClassCastException before the client is called.
    service.zza(operation, (DataApi.DataListener) listener, holder, filters);
  }
}
