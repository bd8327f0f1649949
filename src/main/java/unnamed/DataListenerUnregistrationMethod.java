/*
 * UnregisterListenerMethod keyed by a ListenerHolder.ListenerKey. unregisterListener casts the
 * client to zzhg and calls zza with an UnregisterCallback wrapping the task completion source and
 * with the stored DataClient.OnDataChangedListener. Instances come from the public constructor,
 * which takes a ConstructorMarker and forwards to the private one.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.UnregisterListenerMethod;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.internal.zzhg;

public final class DataListenerUnregistrationMethod extends UnregisterListenerMethod {
    private final DataClient.OnDataChangedListener listener;

    private DataListenerUnregistrationMethod(
            DataClient.OnDataChangedListener listener,
            ListenerHolder.ListenerKey<DataClient.OnDataChangedListener> key) {
        // The key goes to the superclass; this class keeps only the listener needed for the client
        // call.
        super(key);
        this.listener = listener;
    }

    @Override
    protected final void unregisterListener(
            Api.AnyClient client, TaskCompletionSource taskCompletionSource)
            throws RemoteException {
        ((zzhg) client).zza(new UnregisterCallback(taskCompletionSource), listener);
    }

    public DataListenerUnregistrationMethod(
            DataClient.OnDataChangedListener listener,
            ListenerHolder.ListenerKey key, ConstructorMarker marker) {
        this(listener, key);
    }
}
