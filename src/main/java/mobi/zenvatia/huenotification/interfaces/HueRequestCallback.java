/*
 * Two-outcome callback for a request: success or error, nothing passed.
 */
package mobi.zenvatia.huenotification.interfaces;

public interface HueRequestCallback {

  void onSuccess();

  void onError();
}
