/*
 * Receives a signal that the remote app version value has increased.
 */
package mobi.zenvatia.huenotification.listeners;

public interface RemoteConfigListener {
  void onRemoteVersionUpdate();
}
