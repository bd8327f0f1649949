/*
 * Enqueued operation that passes this operation, as the result holder, together with the stored
 * DataApi.DataListener to the client's two-argument zza. A failure is reported as the bare Status,
 * which is itself a Result.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.internal.zzbw;
import com.google.android.gms.wearable.internal.zzhg;

public final class DataListenerRemoval extends WearApiOperation {
  private final DataApi.DataListener listener;

  public DataListenerRemoval(zzbw serializationContext, GoogleApiClient GoogleApiClient, DataApi.DataListener listener) {
    super(GoogleApiClient);
    this.listener = listener;
  }

  /**
   * The zzhg client is called directly rather than through getService, unlike the item queries in
   * this package.
   */
  @Override
  protected final void doExecute(Api.AnyClient client) throws RemoteException {
    ((zzhg) client).zza(this, listener);
  }

  @Override
  public final Result createFailedResult(Status status) {
    return status;
  }
}
