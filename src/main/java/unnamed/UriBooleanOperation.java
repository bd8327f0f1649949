/*
 * Enqueued operation that calls the zzhg client's zza with this operation, the String from zzay.a
 * for its channel, a Uri and a boolean flag. zzay.a is called only when doExecute runs. A failure
 * is reported as the bare Status.
 */
package unnamed;

import android.net.Uri;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.zzay;
import com.google.android.gms.wearable.internal.zzhg;

public final class UriBooleanOperation extends WearApiOperation {
  private final zzay channel;
  private final Uri uri;
  private final boolean flag;

  public UriBooleanOperation(
      zzay channel, GoogleApiClient GoogleApiClient, Uri uri, boolean flag) {
    super(GoogleApiClient);
    this.channel = channel;
    this.uri = uri;
    this.flag = flag;
  }

  @Override
  protected final void doExecute(Api.AnyClient client) {
    ((zzhg) client).zza(this, zzay.a(channel), uri, flag);
  }

  @Override
  public final Result createFailedResult(Status status) {
    return status;
  }
}
