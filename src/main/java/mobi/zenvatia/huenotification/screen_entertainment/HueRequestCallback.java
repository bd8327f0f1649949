/*
 * Signals the success or error outcome of a request through two separate methods.
 */
package mobi.zenvatia.huenotification.screen_entertainment;

public interface HueRequestCallback {
    void onRequestHueSuccess();

    void onRequestHueError();
}
