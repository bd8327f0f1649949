/*
 * Enqueued operation whose doExecute passes three things to the zzb method of the service
 * interface: a NodeIdCallback wrapping this operation, the String returned by zzay.a for the
 * stored channel, and the stored request id.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.zzay;
import com.google.android.gms.wearable.internal.zzep;
import com.google.android.gms.wearable.internal.zzhg;

public final class ChannelTokenOperation extends WearApiOperation {
  private final zzay channel;
  private final int requestId;

  public ChannelTokenOperation(zzay channel, GoogleApiClient GoogleApiClient, int requestId) {
    super(GoogleApiClient);
    this.channel = channel;
    this.requestId = requestId;
  }

  @Override
  protected final void doExecute(Api.AnyClient client) throws RemoteException {
    zzhg service = (zzhg) client;
    String token = zzay.a(channel);
    int requestId = this.requestId;
    ((zzep) service.getService()).zzb(new NodeIdCallback(this), token, requestId);
  }

  @Override
  protected final Result createFailedResult(Status status) {
    // On failure the Status itself is the result, since Status implements Result.
    return status;
  }
}
