/*
 * Shows dialog fragments on a BaseFragmentActivity while it is at least started, and otherwise
 * holds the latest one until the activity's next ON_RESUME event. The activity is held by weak
 * reference, and the constructor registers the dispatcher as a lifecycle observer, so the resume
 * callback arrives with no extra wiring.
 */
package mobi.zenvatia.huenotification.managers;

import android.app.DialogFragment;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import mobi.zenvatia.huenotification.bases.BaseFragmentActivity;

public class FragmentDispatcher implements LifecycleObserver {
  private WeakReference<BaseFragmentActivity> activityRef;
  private List<DialogFragment> pendingFragments;
  public FragmentDispatcher(BaseFragmentActivity activity) {
    activityRef = new WeakReference<>(activity);
    pendingFragments = new ArrayList<>();
    activity.getLifecycle().addObserver(this);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void resume() {
    // Only the single held fragment is shown, then the list is cleared so a later resume does not
    // show it again.
    if(!pendingFragments.isEmpty()) {
      showFragment(pendingFragments.get(0));
      pendingFragments.clear();
    }
  }

  public void dispatcherFragment(DialogFragment fragment) {
    BaseFragmentActivity activity = activityRef.get();
    if(activity == null) {
      return;
    }
    Lifecycle lifecycle = activity.getLifecycle();
    final Lifecycle.State currentState = lifecycle.getCurrentState();
    if(currentState.isAtLeast(Lifecycle.State.RESUMED) || currentState.isAtLeast(Lifecycle.State.STARTED)) {
      showFragment(fragment);
    } else {
      // Clearing before adding keeps at most one pending fragment, so a newer request replaces an
      // older one.
      pendingFragments.clear();
      pendingFragments.add(fragment);
    }
  }

  private void showFragment(DialogFragment fragment) {
    BaseFragmentActivity activity = activityRef.get();
    if (activity == null || fragment == null) {
      return;
    }
    // The fragment's simple class name serves as its tag.
    fragment.show(activity.getFragmentManager(), fragment.getClass().getSimpleName());
  }
}
