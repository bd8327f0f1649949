/*
 * Enqueued operation that calls the single-argument zza of the service interface with a
 * DataItemBufferCallback wrapping this operation, passing no Uri or filter. On failure it yields
 * an empty DataItemBuffer.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.internal.zzbw;
import com.google.android.gms.wearable.internal.zzep;
import com.google.android.gms.wearable.internal.zzhg;

public final class GetDataItemsOperation extends WearApiOperation {
  public GetDataItemsOperation(zzbw serializationContext, GoogleApiClient GoogleApiClient) {
    super(GoogleApiClient);
  }

  @Override
  protected final void doExecute(Api.AnyClient client) throws RemoteException {
    zzep service = (zzep) ((zzhg) client).getService();
    DataItemBufferCallback callback = new DataItemBufferCallback(this);
    service.zza(callback);
  }

  @Override
  protected final Result createFailedResult(Status status) {
    // The empty DataHolder keeps the failure status code, so the buffer reports the failure and
    // holds no items.
    return new DataItemBuffer(DataHolder.empty(status.getStatusCode()));
  }
}
