package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.wearable.internal.zzhg;

/** Chooses which service call is made for a particular listener registration. */
public interface ListenerInvoker<T> {
  /**
   * ListenerOperation calls this once per execution, and then clears its references. The operation
   * completes with a Status.
   */
  void invoke(
      zzhg service,
      BaseImplementation.ResultHolder<Status> operation,
      T listener,
      ListenerHolder<T> holder)
      throws RemoteException;
}
