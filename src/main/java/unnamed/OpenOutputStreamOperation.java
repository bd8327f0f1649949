/*
 * Calls the zzb method of the service interface with an OutputStreamCallback holding this
 * operation and a new zzbr, that same zzbr, and the String from zzay.a for the channel. This
 * matches NodeListOperation except that it uses zzb. On failure it yields an OutputStreamResult
 * whose stream is null.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.zzay;
import com.google.android.gms.wearable.internal.zzbr;
import com.google.android.gms.wearable.internal.zzep;
import com.google.android.gms.wearable.internal.zzhg;

/** Operation for requesting an OutputStream for a channel. */
public final class OpenOutputStreamOperation extends WearApiOperation {
  private final zzay channel;

  public OpenOutputStreamOperation(zzay channel, GoogleApiClient GoogleApiClient) {
    super(GoogleApiClient);
    this.channel = channel;
  }

  @Override
  protected final void doExecute(Api.AnyClient client) throws RemoteException {
    zzhg service = (zzhg) client;
    String token = zzay.a(channel);
    // One zzbr instance is shared between the callback and the service call.
    zzbr callback = new zzbr();
    ((zzep) service.getService()).zzb(new OutputStreamCallback(this, callback), callback, token);
  }

  @Override
  public final Result createFailedResult(Status status) {
    return new OutputStreamResult(status, null);
  }
}
