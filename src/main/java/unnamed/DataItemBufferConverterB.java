/*
 * Stateless singleton converter that returns the given Result cast to DataItemBuffer; the private
 * constructor leaves INSTANCE as the only instance.
 */
package unnamed;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.PendingResultUtil;
import com.google.android.gms.wearable.DataItemBuffer;

public final class DataItemBufferConverterB implements PendingResultUtil.ResultConverter {
    public static final PendingResultUtil.ResultConverter INSTANCE = new DataItemBufferConverterB();

    @Override
    public final Object convert(Result result) {
        // A Result of any other type throws ClassCastException.
        return (DataItemBuffer) result;
    }

    private DataItemBufferConverterB() {
    }
}
