/*
 * Forwards each delivered ChannelEvent unchanged to the wrapped zzbj by calling its a method.
 */
package unnamed;

import com.google.android.gms.wearable.internal.zzbj;

final class ChannelEventSink implements EventSink {
  private final zzbj sink;

  ChannelEventSink(zzbj sink) {
    this.sink = sink;
  }

  @Override
  public final void deliver(ChannelEvent event) {
    sink.a(event);
  }
}
