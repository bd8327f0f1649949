package mobi.zenvatia.huenotification.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.utils.PlayStoreUtils;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public class FragmentRateMeMaybe extends Fragment {
  public static final String TAG = "FragmentRateMeMaybe";
  private RateMeCallback callback;
  public FragmentRateMeMaybe() {
  }

  public static FragmentRateMeMaybe newInstance(RateMeCallback dialogCallback) {
    Bundle args = new Bundle();
    FragmentRateMeMaybe fragment = new FragmentRateMeMaybe();
    // The callback is kept in a field, not in the arguments, so a fragment the system recreates
    // has none until onAttach takes the host's. onClick therefore checks it for null.
    fragment.callback = dialogCallback;
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // A fragment the system recreates gets its callback back from the host. Platform
    // fragments call onAttach(Context) only from API 23, this one on every level.
    if (callback == null && activity instanceof RateMeCallback) {
      callback = (RateMeCallback) activity;
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.rate_me_maybe_dialog, container, false);
    ButterKnife.bind(this, v);
    return v;
  }

  /**
   * Both buttons notify the callback and remove this fragment. Only the rate button resets the
   * counters and opens the store.
   */
  @OnClick({R.id.tvLater, R.id.tvGive5Star})
  void onClick(View v) {
    if (v.getId() == R.id.tvGive5Star) {
      Activity activity = getActivity();
      if (activity != null) {
        // Both counters are set to -1 only when the user chooses to rate. Later leaves them
        // unchanged.
        RememberHelper.setRateMeSessionCount(-1);
        RememberHelper.setRateMeNotificationCreatedCount(-1);
        PlayStoreUtils.openPlayStore(activity, activity.getPackageName());
      }
    }
    if (callback != null) {
      callback.onRateMeActionClicked();
    }
    FragmentManager fm = getFragmentManager();
    if (fm != null) {
      fm.beginTransaction().remove(FragmentRateMeMaybe.this).commit();
    }
  }

  // Consumes clicks on the container without closing the dialog
  @OnClick(R.id.clContainer)
  void click() {
  }

  public interface RateMeCallback {
    void onRateMeActionClicked();
  }
}
