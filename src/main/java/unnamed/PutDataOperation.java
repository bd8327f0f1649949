/*
 * Enqueued operation that passes its PutDataRequest, with this operation as the result holder, to
 * the zzhg client's zza. On failure it yields a zzcg built from the status and null, the same
 * failure result that DeleteDataItemOperation returns.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.PutDataRequest;
import com.google.android.gms.wearable.internal.zzbw;
import com.google.android.gms.wearable.internal.zzcg;
import com.google.android.gms.wearable.internal.zzhg;

public final class PutDataOperation extends WearApiOperation {
  private final PutDataRequest request;

  public PutDataOperation(
      zzbw serializationContext, GoogleApiClient GoogleApiClient, PutDataRequest request) {
    super(GoogleApiClient);
    // The request is stored by reference, so the call sees any changes made before doExecute runs.
    this.request = request;
  }

  @Override
  protected final void doExecute(Api.AnyClient client) throws RemoteException {
    ((zzhg) client).zza(this, request);
  }

  @Override
  public final Result createFailedResult(Status status) {
    return new zzcg(status, null);
  }
}
