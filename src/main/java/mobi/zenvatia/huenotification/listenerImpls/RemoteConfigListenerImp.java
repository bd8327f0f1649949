/*
 * Handles the end of a Firebase Remote Config fetch. On success it activates the fetched values
 * and reads the "appVersion" long. It stores that value when it differs from the remembered one.
 * It notifies the weakly held listener only when the value grew.
 */
package mobi.zenvatia.huenotification.listenerImpls;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.ref.WeakReference;

import mobi.zenvatia.huenotification.listeners.RemoteConfigListener;
import mobi.zenvatia.huenotification.utils.RememberHelper;

public class RemoteConfigListenerImp implements OnCompleteListener<Void> {

  private WeakReference<RemoteConfigListener> listenerRef;
  private FirebaseRemoteConfig firebaseConfig;

  public RemoteConfigListenerImp(RemoteConfigListener listener, FirebaseRemoteConfig firebaseConfig) {
    listenerRef       = new WeakReference<>(listener);
    this.firebaseConfig = firebaseConfig;
  }

  @Override public void onComplete(@NonNull Task<Void> task) {
    if (task.isSuccessful() && firebaseConfig != null) {
      firebaseConfig.activateFetched();
      long value = firebaseConfig.getLong("appVersion");
      // A value of 0 or less is ignored: nothing is stored and the listener is not called.
      if (value <= 0) { return; }
      long oldValue = RememberHelper.getRemoteAppVersion();
      if (oldValue != value) { RememberHelper.setRemoteAppVersion(value); }
      // Compares against the value read before storing. For example, old 537 and new 540 notifies
      // the listener, while new 530 is stored with no call.
      if (value > oldValue) {
        RemoteConfigListener listener = listenerRef.get();
        if (listener != null) { listener.onRemoteVersionUpdate(); }
      }
    }
  }
}
