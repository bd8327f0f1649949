package mobi.zenvatia.huenotification.huemanager.interfaces

/**
 * interface for update hue object
 */
interface IHueRequestListener {

    /**
     * UpdateRoomListener forwards both results to the main thread.
     */
    fun onSuccess()

    fun onError()

}
