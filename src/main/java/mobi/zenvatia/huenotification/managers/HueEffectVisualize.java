/*
 * Plays a timed list of light events on the lights chosen through EffectManager. startEffect
 * snapshots the lights, copies the events and sorts them by start time, then posts playRunnable on
 * a Handler; each run plays one event and posts itself again after the gap to the next start time.
 * After the last event, or when the list is empty, the lights are restored through
 * EffectManager.onFinish and the Callback is told. The Handler is bound to the Looper of the
 * thread that first starts an effect, so every step runs there.
 */
package mobi.zenvatia.huenotification.managers;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobi.zenvatia.huenotification.HueAlertEvent;
import mobi.zenvatia.huenotification.HueHSLEvent;
import mobi.zenvatia.huenotification.data.BaseHueColorEvent;
import mobi.zenvatia.huenotification.data.BaseHueEvent;
import mobi.zenvatia.huenotification.data.HueRgbEvent;
import mobi.zenvatia.huenotification.utils.LogUtil;

public class HueEffectVisualize {

  /**
   * Copy of the last list given to setEvents; each start copies it again into activeEvents, which
   * is the list that is sorted and played.
   */
  private List<BaseHueEvent> events;
  private List<BaseHueEvent> activeEvents;
  /**
   * Position in activeEvents of the event the next playRunnable run will play.
   */
  private int currentIndex;
  private Handler handler;
  /**
   * Set when playback is posted and cleared by finishRunnable; startEffect uses it to cancel a run
   * that is still in progress.
   */
  private boolean running;
  private Callback callback;
  private Runnable finishRunnable = new Runnable() {
    @Override
    public void run() {
      LogUtil.d("visualize","finish");
      if(effectManager != null) {
        effectManager.onFinish();
      }
      if(callback != null) {
        callback.onFinish();
      }
      running = false;
    }
  };

  private Runnable playRunnable = new Runnable() {
    @Override
    public void run() {
      LogUtil.d("Visualize", "runnable");
      if(activeEvents == null) {
        scheduleFinish();
        return;
      } else if(currentIndex < 0 || currentIndex >= activeEvents.size()) {
        scheduleFinish();
        return;
      }

      BaseHueEvent event = activeEvents.get(currentIndex);
      if(event != null) {
        if(event instanceof HueAlertEvent) {
          LogUtil.d("Visualize", "play alert");
          playAlertEvent((HueAlertEvent)event);
        } else if(event instanceof BaseHueColorEvent) {
          LogUtil.d("Visualize", "play color event");
          playColorEvent((BaseHueColorEvent)event);

        }

        // The last event schedules the finish instead of moving on.
        if(currentIndex == activeEvents.size() - 1) {
          scheduleFinish();
        } else {
          currentIndex++;
          BaseHueEvent nextEvent = activeEvents.get(currentIndex);
          if(nextEvent != null) {
            LogUtil.d("Visualize", "before post delay, next startEffect time=" + nextEvent.getStartTime() + "current startEffect time=" + event.getStartTime());
            LogUtil.d("Visualize", "post delay=" + (nextEvent.getStartTime() - event.getStartTime()));
            // The delay is the gap between start times: events at 0, 500 and 1500 ms play 500 ms
            // and then 1000 ms apart, and equal start times give a delay of 0.
            handler.postDelayed(playRunnable, nextEvent.getStartTime() - event.getStartTime());
          } else {
            scheduleFinish();
          }
        }
      }
    }
  };

  private EffectManager effectManager;


  protected HueEffectVisualize(){
    effectManager = new EffectManager();
  }

  private void playColorEvent(BaseHueColorEvent event) {
    if(effectManager != null) {
      if(event instanceof HueRgbEvent) {
        effectManager.syncColor(((HueRgbEvent)event).getRgbColor(), event.getBrightness(), event.getTransition(), event.getIsOn());
      } else if(event instanceof HueHSLEvent) {
        effectManager.syncColor(((HueHSLEvent)event).getHslColor(), event.getBrightness(), event.getTransition(), event.getIsOn());
      } else {
        effectManager.syncColor(event.getBrightness(), event.getTransition(), event.getIsOn());
      }
    }
  }

  private void playAlertEvent(HueAlertEvent event) {
    if(effectManager != null) {
      effectManager.alert(event.getAlert(), event.getColor());
    }
  }

  private void scheduleFinish() {
    // The restore and the callback happen 2000 ms after the last event was played.
    handler.postDelayed(finishRunnable, 2000);
  }

  public void setEvents(List<BaseHueEvent> events) {
    // A null list is ignored and keeps the previous events; any other list replaces them.
    if(events != null) {
      if(this.events == null) {
        this.events = new ArrayList<>();
      }
      this.events.clear();
      this.events.addAll(events);
    }
  }

  public void setLightIds(List<String> ids) {
    if(effectManager != null) {
      effectManager.setEnableLightIds(ids);
    }

  }

  public void startEffect() {
    if(running && handler != null) {
      // Removing both pending posts stops the earlier run, so two chains never step the same
      // index; the interrupted run gets no finish callback of its own.
      handler.removeCallbacks(playRunnable);
      handler.removeCallbacks(finishRunnable);
    }

    if(effectManager != null) {
      // Snapshots before playing; since EffectManager keeps the first snapshot per light, a
      // restart in the middle of an effect still keeps the states from before it.
      effectManager.storeLightState();
    }

    resetActiveEvents();
    if(activeEvents != null && !activeEvents.isEmpty()) {
      sortViaTime(activeEvents);
      currentIndex = 0;
      if(handler == null) {
        handler = new Handler();
      }
      running = true;
      handler.post(playRunnable);

    } else {
      // With nothing to play, the lights are restored and the callback fires at once, without the
      // 2000 ms delay.
      effectManager.onFinish();
      if(callback != null) {
        callback.onFinish();
      }
      return;
    }
  }

  private void resetActiveEvents() {
    if(activeEvents == null) {
      activeEvents = new ArrayList<>();
    } else {
      activeEvents .clear();
    }

    if(events != null && !events.isEmpty()) {
      activeEvents.addAll(events);
    }
  }

  public void sortViaTime(List<BaseHueEvent> hueEvents) {
    if(hueEvents != null) {
      // Collections.sort is stable, so this sorts by ascending start time and events with equal
      // times keep the order they were set in.
      Collections.sort(hueEvents, (o1, o2) -> {
        long time1 = o1.getStartTime();
        long time2 = o2.getStartTime();
        return time1 < time2 ? -1 :
          time1 == time2 ? 0 : 1;
      });
    }
  }

  public void setCallback(Callback callback) {
    this.callback = callback;
  }

  public interface Callback {
    public void onFinish();
  }
}
