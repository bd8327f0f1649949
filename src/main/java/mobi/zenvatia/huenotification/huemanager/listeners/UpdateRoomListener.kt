/*
 * Implements IHueRequestListener by posting every success or error onto a main-looper Handler,
 * where it calls the matching IHueRequestUICallback method. The class is open, so
 * UpdateGroupLocationListener can override onSuccess to chain a second request.
 */
package mobi.zenvatia.huenotification.huemanager.listeners

import android.os.Handler
import android.os.Looper

import mobi.zenvatia.huenotification.huemanager.interfaces.IHueRequestListener
import mobi.zenvatia.huenotification.huemanager.interfaces.IHueRequestUICallback

/**
 * Forwards request results to the UI callback on the main thread
 */
open class UpdateRoomListener(callback: IHueRequestUICallback) : IHueRequestListener {

    /**
     * The posted runnables read this property when they run. Reassigning it before they execute
     * changes which callback is invoked.
     */
    var callback = callback

    private var handler = Handler(Looper.getMainLooper())

    override fun onSuccess() {
        // The callback always runs on a later main-loop pass, never synchronously, even when
        // onSuccess is called on the main thread.
        handler.post(object : Runnable {
            override fun run() {
                callback.onRequestHueSuccess()
            }

        })
    }

    override fun onError() {
        handler.post(object : Runnable {
            override fun run() {
                callback.onRequestHueError()
            }

        })
    }
}
