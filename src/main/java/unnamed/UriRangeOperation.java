/*
 * Enqueued operation that calls the zzhg client's zza with this operation, the String from zzay.a
 * for its channel, a Uri, and two long values stored as offset and length. A failure is reported
 * as the bare Status.
 */
package unnamed;

import android.net.Uri;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.internal.zzay;
import com.google.android.gms.wearable.internal.zzhg;

public final class UriRangeOperation extends WearApiOperation {
  private final zzay channel;
  private final Uri uri;
  /**
   * No range check is made here: negative or very large values reach zza exactly as given.
   */
  private final long offset;
  private final long length;

  public UriRangeOperation(
      zzay channel, GoogleApiClient GoogleApiClient, Uri uri, long offset, long length) {
    super(GoogleApiClient);
    this.channel = channel;
    this.uri = uri;
    this.offset = offset;
    this.length = length;
  }

  @Override
  protected final void doExecute(Api.AnyClient client) {
    ((zzhg) client).zza(this, zzay.a(channel), uri, offset, length);
  }

  @Override
  public final Result createFailedResult(Status status) {
    return status;
  }
}
