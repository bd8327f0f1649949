/*
 * Single-method interface through which ChannelEventSink and ClientEventSink accept ChannelEvent
 * objects.
 */
package unnamed;

public interface EventSink {
  void deliver(ChannelEvent event);
}
