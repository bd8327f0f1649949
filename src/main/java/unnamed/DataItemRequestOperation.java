/*
 * Enqueued operation that sends a Uri and an int filter type to the zza method of the service
 * interface, with a DataItemBufferCallback wrapping this operation to take the reply. On failure
 * it yields an empty DataItemBuffer instead of a callback result.
 */
package unnamed;

import android.net.Uri;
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

public final class DataItemRequestOperation extends WearApiOperation {
  private final Uri uri;
  private final int filterType;

  public DataItemRequestOperation(
      zzbw serializationContext, GoogleApiClient GoogleApiClient, Uri uri, int filterType) {
    super(GoogleApiClient);
    this.uri = uri;
    this.filterType = filterType;
  }

  @Override
  protected final void doExecute(Api.AnyClient client) throws RemoteException {
    // The client's getService result is cast to zzep, the type whose zza takes the callback, the
    // Uri and the filter.
    zzhg service = (zzhg) client;
    Uri uri = this.uri;
    int filterType = this.filterType;
    DataItemBufferCallback callback = new DataItemBufferCallback(this);
    ((zzep) service.getService()).zza(callback, uri, filterType);
  }

  @Override
  protected final Result createFailedResult(Status status) {
    // The empty DataHolder keeps the failure status code, so callers get a buffer with no items
    // rather than null.
    return new DataItemBuffer(DataHolder.empty(status.getStatusCode()));
  }
}
