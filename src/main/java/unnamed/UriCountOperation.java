/*
 * Enqueued operation that sends a Uri and an int filter type to the zzb method of the service
 * interface, with a StatusCallback wrapping this operation for the reply. On failure it yields a
 * zzch built from the status and 0.
 */
package unnamed;

import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.zzbw;
import com.google.android.gms.wearable.internal.zzch;
import com.google.android.gms.wearable.internal.zzep;
import com.google.android.gms.wearable.internal.zzhg;

public final class UriCountOperation extends WearApiOperation {
  private final Uri uri;
  private final int filterType;

  public UriCountOperation(
      zzbw serializationContext, GoogleApiClient GoogleApiClient, Uri uri, int filterType) {
    super(GoogleApiClient);
    this.uri = uri;
    this.filterType = filterType;
  }

  @Override
  protected final void doExecute(Api.AnyClient client) throws RemoteException {
    // The client's getService result is cast to zzep; zzb here takes the same Uri and filter
    // arguments as the zza call in DataItemRequestOperation.
    zzhg service = (zzhg) client;
    Uri uri = this.uri;
    int filterType = this.filterType;
    StatusCallback callback = new StatusCallback(this);
    ((zzep) service.getService()).zzb(callback, uri, filterType);
  }

  @Override
  protected final Result createFailedResult(Status status) {
    return new zzch(status, 0);
  }
}
