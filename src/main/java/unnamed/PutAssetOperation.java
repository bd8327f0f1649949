/*
 * Enqueued operation that hands its Asset to the zzhg client's zza, with this operation as the
 * result holder. It calls the client directly rather than a zzep service interface. On failure it
 * yields a zzci built from the status and null.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.internal.zzbw;
import com.google.android.gms.wearable.internal.zzci;
import com.google.android.gms.wearable.internal.zzhg;

public final class PutAssetOperation extends WearApiOperation {
  private final Asset asset;

  public PutAssetOperation(zzbw serializationContext, GoogleApiClient GoogleApiClient, Asset asset) {
    super(GoogleApiClient);
    this.asset = asset;
  }

  @Override
  protected final void doExecute(Api.AnyClient client) throws RemoteException {
    ((zzhg) client).zza(this, asset);
  }

  @Override
  protected final Result createFailedResult(Status status) {
    return new zzci(status, null);
  }
}
