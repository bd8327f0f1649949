/*
 * Adapts a DataApi.GetFdForAssetResult to DataClient.GetFdForAssetResponse by forwarding
 * getFdForAsset to getFd, and getInputStream and release to the methods of the same name on the
 * wrapped result.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataClient;

import java.io.InputStream;

public final class FdForAssetResponse extends DataClient.GetFdForAssetResponse implements Releasable {
    private final DataApi.GetFdForAssetResult result;

    public FdForAssetResponse(DataApi.GetFdForAssetResult result) {
        this.result = result;
    }

    @Override
    public final ParcelFileDescriptor getFdForAsset() {
        return result.getFd();
    }

    @Override
    public final InputStream getInputStream() {
        return result.getInputStream();
    }

    @Override
    public final void release() {
        // Release is delegated, so the wrapper holds no resources of its own.
        result.release();
    }
}
