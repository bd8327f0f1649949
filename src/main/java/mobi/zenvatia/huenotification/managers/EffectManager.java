/*
 * Drives a chosen set of lights on the bridge held by BridgeSingleton. setEnableLightIds picks the
 * lights. storeLightState snapshots each light's current state and stops the local
 * lights-and-groups heartbeat. The syncColor and alert methods push effect steps to those lights,
 * and onFinish writes each snapshot back and restarts the heartbeat. The snapshot map is the state
 * shared between storing and restoring, so storeLightState has to run before an effect and
 * onFinish after it for the lights to return to how they were.
 */
package mobi.zenvatia.huenotification.managers;

import android.util.Log;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateCacheType;
import com.philips.lighting.hue.sdk.wrapper.connection.HeartbeatManager;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.Alert;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.zenvatia.huenotification.huemanager.utils.HueHelper;
import mobi.zenvatia.huenotification.huesdk.BridgeSingleton;

public class EffectManager {
  final public static String TAG = "EffectManager";
  /**
   * Saved state keyed by light identifier; saveLightState fills it and onFinish empties it entry
   * by entry, so it is empty again after each restore.
   */
  private Map<String, LightState> lightStates = new HashMap<>();
  /**
   * The lights an effect targets; setEnableLightIds rebuilds it and every effect method reads it
   * through getEnableLights.
   */
  private List<LightPoint> enableLights = new ArrayList<>();
  public void onFinish() {
    Log.d("EffectManager", "on Finish");
    if(lightStates != null) {
      Iterator<Map.Entry<String, LightState>> iterator = lightStates.entrySet().iterator();
      while(iterator.hasNext()) {

        Map.Entry<String, LightState> entry = iterator.next();
        String id = entry.getKey();
        LightState lightState = entry.getValue();
        // Each saved light is looked up again by id on the current bridge rather than kept as an
        // old LightPoint, so a light no longer found is skipped while its entry is still removed
        // below.
        LightPoint pointToReapply = HueHelper.getLightPoint(BridgeSingleton.getInstance(), id);
        if (pointToReapply != null) {
          HueHelper.changeLightState(pointToReapply, lightState);
        }
        // Removing through the iterator avoids a ConcurrentModificationException and leaves the
        // map empty, so the next storeLightState takes fresh snapshots.
        iterator.remove();
      }
    }
    // Restarts the polling that saveLightState stopped; this runs even when nothing was saved.
    startHeartbeat();

  }


  /**
   * Sends one int colour with brightness, transition time and on/off to every enabled light in
   * turn; an empty list sends nothing.
   */
  public void syncColor(int color, Integer brightness, int transitionTime, Boolean isOn) {
    List<LightPoint> enableLights = getEnableLights();
    if(enableLights != null) {
      for(LightPoint point: enableLights) {
        Log.d(TAG, String.format(Locale.ENGLISH, "color=%d,ic_brightness=%d,transitionTime=%s,id=%s", color, brightness,transitionTime, point.getIdentifier()));
        HueHelper.changeLightState(point, color, brightness, transitionTime, isOn);
      }
    }
  }

  /**
   * Same loop as the int overload but with an HSL array; only colorHSL[0] is logged, so the array
   * needs at least one element.
   */
  public void syncColor(float[] colorHSL, Integer brightness, int transitionTime, Boolean isOn) {
    List<LightPoint> enableLights = getEnableLights();
    if (enableLights != null) {
      for(LightPoint point: enableLights) {
        Log.d("EffectManager", String.format(Locale.ENGLISH, "colorHSL=%f,ic_brightness=%d,transitionTime=%s,id=%s",colorHSL[0], brightness,transitionTime, point.getIdentifier()));
        HueHelper.changeLightState(point, colorHSL, brightness, transitionTime,isOn);
      }
    }
  }

  /**
   * Passes brightness, transition and on/off with no colour argument to each enabled light.
   */
  public void syncColor(Integer brightness, int transitionTime, Boolean isOn) {
    List<LightPoint> enableLights = getEnableLights();
    if (enableLights != null) {
      for(LightPoint point: enableLights) {
        Log.d("EffectManager", String.format(Locale.ENGLISH, "ic_brightness=%d,transitionTime=%s,id=%s",brightness,transitionTime, point.getIdentifier()));
        HueHelper.changeLightState(point, brightness, transitionTime, isOn);

      }
    }
  }


  private void saveLightState(LightPoint point) {
    Log.d("EffectManager", "save id" + point.getIdentifier());
    if (point != null) {
      LightState lightState = point.getLightState();
      if (lightState != null && lightStates != null) {
        String id = point.getIdentifier();
        // Only the first snapshot per id is kept, so calling storeLightState again before onFinish
        // does not replace the pre-effect state with a state set by the effect.
        if (!lightStates.containsKey(id)) {
          lightStates.put(id, lightState.clone());
        }
      }
    }
    // Runs once per light, so with three enabled lights the stop is requested three times;
    // onFinish starts it again.
    stopHeartbeat();

  }

  private void startHeartbeat() {
    Bridge bridge = BridgeSingleton.getInstance();
    if (bridge != null) {
      BridgeConnection connection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
      if(connection != null) {
        HeartbeatManager manager = connection.getHeartbeatManager();
        if (manager != null) {
          // Polls the lights-and-groups cache every 3000 ms over the local connection; a null
          // bridge, connection or manager skips the start without error.
          manager.startHeartbeat(BridgeStateCacheType.LIGHTS_AND_GROUPS, 3000);
        }

      }
    }
  }

  private void stopHeartbeat() {
    Bridge bridge = BridgeSingleton.getInstance();
    if (bridge != null) {
      BridgeConnection connection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
      if(connection != null) {
        HeartbeatManager manager = connection.getHeartbeatManager();
        if (manager != null) {
          manager.stopHeartbeat(BridgeStateCacheType.LIGHTS_AND_GROUPS);
        }

      }
    }
  }

  public void alert(Alert alert, Integer color) {
    List<LightPoint> list = getEnableLights();
    if(list != null && !list.isEmpty()) {
      for(final LightPoint light: list) {
        if (color != null) {
          // With a colour, the alert is passed as the completion callback of changeColor, so the
          // flash follows the colour change; with null, the alert runs on the light's present
          // colour.
          HueHelper.changeColor(light, color, () -> HueHelper.lightAlert(light, alert));
        } else {
          HueHelper.lightAlert(light, alert);
        }
      }
    }
  }

  public void storeLightState() {
    List<LightPoint> enableLights = getEnableLights();
    if (enableLights != null && !enableLights.isEmpty()) {
      for (LightPoint point : enableLights) {
        saveLightState(point);
      }
    }
  }

  /**
   * Clears the previous selection first, so null or empty ids leave no enabled lights; ids not
   * found among the bridge's lights are ignored.
   */
  public void setEnableLightIds(List<String> ids) {
    if(enableLights == null) {
      enableLights = new ArrayList<>();
    } else {
      enableLights.clear();
    }

    List<LightPoint> list = HueHelper.getAllLights(BridgeSingleton.getInstance());
    if(list != null && !list.isEmpty() && ids != null && !ids.isEmpty()) {
      for (LightPoint point : list) {
        if(point == null) {
          continue;
        }
        final String identifier = point.getIdentifier();
        if (identifier != null && ids.contains(identifier)) {
          enableLights.add(point);
        }
      }
    }
  }


  /**
   * Returns the field itself, so a caller that changes this list changes the lights every effect
   * targets.
   */
  public List<LightPoint> getEnableLights() {
    return enableLights;
  }

}
