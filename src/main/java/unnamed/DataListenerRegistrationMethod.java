/*
 * RegisterListenerMethod for a DataClient.OnDataChangedListener. The superclass receives the
 * listener holder. registerListener casts the client to zzhg and calls zza with a RegisterCallback
 * wrapping the task completion source, the listener, a retyped view of the same holder and the
 * intent filters. Instances come from the public constructor that takes a ConstructorMarker.
 */
package unnamed;

import android.content.IntentFilter;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ListenerHolder;
import com.google.android.gms.common.api.internal.RegisterListenerMethod;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataClient;
import com.google.android.gms.wearable.internal.zzhg;

/** Registers a data listener. */
public final class DataListenerRegistrationMethod extends RegisterListenerMethod {
    private final DataClient.OnDataChangedListener listener;
    private final ListenerHolder<DataApi.DataListener> holder;
    private final IntentFilter[] filters;

    private DataListenerRegistrationMethod(
            DataClient.OnDataChangedListener listener, IntentFilter[] filters,
            ListenerHolder<DataClient.OnDataChangedListener> holder) {
        super(holder);
        this.listener = listener;
        this.filters = filters;
        // Java rejects a direct cast between two parameterizations, so the holder passes through
        // ListenerHolder<?>. The cast is unchecked, because generics are erased, and the field
        // refers to the same object given to super.
        this.holder = (ListenerHolder<DataApi.DataListener>) (ListenerHolder<?>) holder;
    }

    @Override
    protected final void registerListener(Api.AnyClient client, TaskCompletionSource taskCompletionSource)
            throws RemoteException {
        ((zzhg) client).zza(new RegisterCallback(taskCompletionSource), listener, holder, filters);
    }

    public DataListenerRegistrationMethod(
            DataClient.OnDataChangedListener listener, IntentFilter[] filters,
            ListenerHolder holder, ConstructorMarker marker) {
        this(listener, filters, holder);
    }
}
