/*
 * Channel.GetOutputStreamResult that pairs a required Status with a stream that may be null.
 * release closes the stream when one is present and swallows any IOException.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.wearable.Channel;

import java.io.IOException;
import java.io.OutputStream;

import javax.annotation.Nullable;

final class OutputStreamResult implements Channel.GetOutputStreamResult {
  private final Status status;
  private final OutputStream stream;

  OutputStreamResult(Status status, @Nullable OutputStream stream) {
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
  public final OutputStream getOutputStream() {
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
