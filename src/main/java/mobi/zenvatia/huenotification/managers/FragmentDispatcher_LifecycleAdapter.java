/*
 * Routes lifecycle events to FragmentDispatcher: an onAny dispatch returns at once, ON_RESUME
 * calls resume(), and every other event is ignored.
 */
package mobi.zenvatia.huenotification.managers;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class FragmentDispatcher_LifecycleAdapter implements GeneratedAdapter {

    final FragmentDispatcher mReceiver;

    FragmentDispatcher_LifecycleAdapter(FragmentDispatcher receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            // With no logger, resume always runs; with one, it runs only when approveCall allows
            // it.
            if (!hasLogger || logger.approveCall("resume", 1)) {
                mReceiver.resume();
            }
            return;
        }
    }
}
