/*
 * Enqueued operation that sends its Uri to the zza method of the service interface, the overload
 * taking a callback and a Uri, with a DeleteCallback wrapping this operation for the reply. On
 * failure it yields a zzcg built from the status and null.
 */
package unnamed;

import android.net.Uri;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.zzbw;
import com.google.android.gms.wearable.internal.zzcg;
import com.google.android.gms.wearable.internal.zzep;
import com.google.android.gms.wearable.internal.zzhg;

public final class DeleteDataItemOperation extends WearApiOperation {
  private final Uri uri;

  public DeleteDataItemOperation(zzbw serializationContext, GoogleApiClient GoogleApiClient, Uri uri) {
    super(GoogleApiClient);
    this.uri = uri;
  }

  @Override
  protected final void doExecute(Api.AnyClient client) throws RemoteException {
    // The zzhg client's getService result is cast to zzep before the call.
    zzhg service = (zzhg) client;
    Uri uri = this.uri;
    DeleteCallback callback = new DeleteCallback(this);
    ((zzep) service.getService()).zza(callback, uri);
  }

  @Override
  protected final Result createFailedResult(Status status) {
    return new zzcg(status, null);
  }
}
