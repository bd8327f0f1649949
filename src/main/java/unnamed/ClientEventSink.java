/*
 * Forwards each delivered ChannelEvent unchanged to the wrapped zzbl through its a method.
 */
package unnamed;

import com.google.android.gms.wearable.internal.zzbl;

final class ClientEventSink implements EventSink {
  private final zzbl sink;

  ClientEventSink(zzbl sink) {
    this.sink = sink;
  }

  @Override
  public final void deliver(ChannelEvent event) {
    sink.a(event);
  }
}
