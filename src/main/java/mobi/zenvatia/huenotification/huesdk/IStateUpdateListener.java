/*
 * A single callback reporting that a bridge connection is up.
 */
package mobi.zenvatia.huenotification.huesdk;

public interface IStateUpdateListener {
    void onBridgeConnected();
}
