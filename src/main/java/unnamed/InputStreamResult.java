/*
 * Channel.GetInputStreamResult that pairs a required Status with a stream that may be null.
 * release closes the stream when one is present and swallows any IOException.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.wearable.Channel;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nullable;

final class InputStreamResult implements Channel.GetInputStreamResult {
  private final Status status;
  private final InputStream stream;

  InputStreamResult(Status status, @Nullable InputStream stream) {
    // A null status throws NullPointerException here, so getStatus never returns null.
    this.status = Preconditions.checkNotNull(status);
    this.stream = stream;
  }

  @Override
  public final Status getStatus() {
    return status;
  }

  @Override
  @Nullable
  public final InputStream getInputStream() {
    return stream;
  }

  @Override
  public final void release() {
    if (stream != null) {
      try {
        stream.close();
      } catch (IOException ignore) {
      }
    }
  }
}
