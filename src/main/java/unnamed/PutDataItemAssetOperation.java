/*
 * Lets a DataItemAsset go through the same zzhg zza call with an Asset that PutAssetOperation
 * uses. On failure it yields the same kind of zzci, built from the status and null.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataItemAsset;
import com.google.android.gms.wearable.internal.zzbw;
import com.google.android.gms.wearable.internal.zzci;
import com.google.android.gms.wearable.internal.zzhg;

/** Turns the item's asset into an asset reference and makes the same call as for an asset. */
public final class PutDataItemAssetOperation extends WearApiOperation {
  private final DataItemAsset asset;

  public PutDataItemAssetOperation(
      zzbw serializationContext, GoogleApiClient GoogleApiClient, DataItemAsset asset) {
    super(GoogleApiClient);
    this.asset = asset;
  }

  /**
   * getId is read when doExecute runs, not at construction, and Asset.createFromRef builds the
   * Asset from that id alone.
   */
  @Override
  protected final void doExecute(Api.AnyClient client) throws RemoteException {
    ((zzhg) client).zza(this, Asset.createFromRef(asset.getId()));
  }

  @Override
  protected final Result createFailedResult(Status status) {
    return new zzci(status, null);
  }
}
