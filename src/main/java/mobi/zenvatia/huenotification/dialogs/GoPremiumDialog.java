package mobi.zenvatia.huenotification.dialogs;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mobi.zenvatia.huenotification.R;

/**
 * Full-screen overlay, put in R.id.fragmentContainer, shown when the free notification slots are
 * used up. It offers the premium purchase or a rewarded video. Each choice removes the overlay
 * and then runs its callback; the close button only removes it.
 */
public class GoPremiumDialog extends Fragment {

    public static final String TAG = GoPremiumDialog.class.getSimpleName();

    /**
     * Kept only in these fields, not in the arguments. An overlay recreated by the system has none
     * and its buttons only close it.
     */
    private Runnable onBuy;
    private Runnable onWatchVideo;

    public GoPremiumDialog() {
    }

    public static GoPremiumDialog newInstance(Runnable onBuy, Runnable onWatchVideo) {
        Bundle args = new Bundle();
        GoPremiumDialog fragment = new GoPremiumDialog();
        fragment.onBuy = onBuy;
        fragment.onWatchVideo = onWatchVideo;
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_go_premium, container, false);
        view.findViewById(R.id.go_premium_close).setOnClickListener(v -> close());
        view.findViewById(R.id.go_premium_buy).setOnClickListener(v -> {
            close();
            if (onBuy != null) {
                onBuy.run();
            }
        });
        view.findViewById(R.id.go_premium_watch_video).setOnClickListener(v -> {
            close();
            if (onWatchVideo != null) {
                onWatchVideo.run();
            }
        });
        return view;
    }

    private void close() {
        FragmentManager fm = getFragmentManager();
        if (fm != null) {
            fm.beginTransaction().remove(GoPremiumDialog.this).commit();
        }
    }
}
