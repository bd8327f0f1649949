package mobi.zenvatia.huenotification.huemanager.interfaces

/**
 * callback for update hue object base on interface
 */
interface IHueRequestUICallback {
    /**
     * Invoked on the main thread when delivered through UpdateRoomListener.
     */
    fun onRequestHueSuccess()

    fun onRequestHueError()

}
