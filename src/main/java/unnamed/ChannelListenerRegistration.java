/*
 * Supplies the service call for channel listener registration: invoke casts the generic listener
 * to ChannelApi.ChannelListener and passes it to the zzhg zza overload, along with the result
 * holder, the listener holder and the stored token and filters.
 */
package unnamed;

import android.content.IntentFilter;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.wearable.ChannelApi;
import com.google.android.gms.wearable.internal.zzhg;

/** Registers a channel listener. */
public final class ChannelListenerRegistration implements ListenerInvoker {

  private final String token;
  private final IntentFilter[] filters;

  public ChannelListenerRegistration(String token, IntentFilter[] filters) {
    this.token = token;
    this.filters = filters;
  }

  @Override
  public final void invoke(
      zzhg service,
      BaseImplementation.ResultHolder operation,
      Object listener,
      ListenerHolder holder)
      throws RemoteException {
    // A listener of any other type throws ClassCastException here.
    service.zza(operation, (ChannelApi.ChannelListener) listener, holder, token, filters);
  }
}
