/*
 * Catalogues the available light effects and turns a chosen effect into a timed list of
 * BaseHueEvent steps. A static block fills four lists that share indexes; HueLibManager reads
 * three of them to build display items. getEffectEvent picks a builder by effect key. Each builder
 * starts with an event at time 0 and may add later events at evenly spaced offsets that swap
 * brightness. Where that first event is a HueRgbEvent, applyRgbColorToFirstEvent then stamps the
 * requested color onto it.
 */
package mobi.zenvatia.huenotification.constance;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import mobi.zenvatia.huenotification.R;
import mobi.zenvatia.huenotification.data.BaseHueColorEvent;
import mobi.zenvatia.huenotification.data.BaseHueEvent;
import mobi.zenvatia.huenotification.data.HueRgbEvent;

public class HueEffectLib {
    private static final String BLOW_EVENT = "Blow";
    private static final String STILL_EVENT = "Still";
    private static final String ALERT_EVENT = "Alert";
    private static final String BLINK_EVENT = "Blink";
    private static final String RISE_EVENT = "Rise";
    private static final String PULSE_EVENT = "Pulse";

    /**
     * The lists effectNames, effectNameResIds and effectIconResIds share indexes: position i in
     * each describes the same effect. Every effect must therefore be added to all three, in the
     * same order.
     */
    final static List<String> effectNames = new ArrayList<>();
    /**
     * This holds the subset of effects whose step count depends on blinkCount; Blow and Still are
     * left out because their builders ignore it.
     */
    final static List<String> blinkCapableEffectNames = new ArrayList<>();
    final static List<Integer> effectNameResIds = new ArrayList<>();
    final static List<Integer> effectIconResIds = new ArrayList<>();
    static {
        //Names
        effectNames.add(BLOW_EVENT);
        effectNameResIds.add(R.string.blow);
        effectIconResIds.add(R.drawable.icn_blow);

        effectNames.add(STILL_EVENT);
        effectNameResIds.add(R.string.effect_still);
        effectIconResIds.add(R.drawable.icn_still);

        effectNames.add(ALERT_EVENT);
        blinkCapableEffectNames.add(ALERT_EVENT);
        effectNameResIds.add(R.string.effect_alert);
        effectIconResIds.add(R.drawable.icn_alert);

        effectNames.add(BLINK_EVENT);
        blinkCapableEffectNames.add(BLINK_EVENT);
        effectNameResIds.add(R.string.blink);
        effectIconResIds.add(R.drawable.icn_blink_3);

        effectNames.add(RISE_EVENT);
        blinkCapableEffectNames.add(RISE_EVENT);
        effectNameResIds.add(R.string.rise);
        effectIconResIds.add(R.drawable.icn_rise);

        effectNames.add(PULSE_EVENT);
        blinkCapableEffectNames.add(PULSE_EVENT);
        effectNameResIds.add(R.string.effect_pulse);
        effectIconResIds.add(R.drawable.ic_pulse);

    }

    /**
     * @return the effects that take a blink count
     */
    public static List<String> getMEffectsHaveBlinkCount() {
        // Returns the shared static list itself, so any change a caller makes is seen by every
        // other caller.
        return blinkCapableEffectNames;
    }

    /**
     * Unknown keys match no case and return null, while a null key throws NullPointerException
     * from the String switch. Pulse ignores color, and Blow and Still ignore blinkCount.
     */
    public static List<BaseHueEvent> getEffectEvent(String effectKey, int color, int brightness, int blinkCount) {

        List<BaseHueEvent> effectEvents = null;

        // The total span is blinkCount + 1 seconds; for example, blinkCount 2 gives 3000 ms, which
        // the builders split into blinkCount * 2 equal steps.
        long eventTime = TimeUnit.SECONDS.toMillis(blinkCount + 1);

            switch (effectKey) {
                case ALERT_EVENT:
                    effectEvents = buildAlertEvents(color, brightness, eventTime, blinkCount);
                    break;
                case BLINK_EVENT:
                    effectEvents = buildBlinkEvents(color, brightness, eventTime, blinkCount);
                    break;
                case RISE_EVENT:
                    effectEvents = buildRiseEvents(color, brightness, eventTime, blinkCount);
                    break;
                case BLOW_EVENT:
                    effectEvents = buildBlowEvents(color, brightness);
                    break;
                case PULSE_EVENT:
                    effectEvents = buildPulseEvents(brightness, eventTime, blinkCount);
                    break;
                case STILL_EVENT:
                    effectEvents = buildStillEvents(color, brightness);
                    break;
            }

        return effectEvents;
    }

    /**
     * Requires blinkCount >= 1, since zero makes iterations 0 and the division throws
     * ArithmeticException. With blinkCount 2: interval 750 ms, events at 0/750/1500/2250/3000,
     * brightness 255, low, 255, low, 255. The first event is a plain BaseHueColorEvent, so no
     * color is applied.
     */
    private static List<BaseHueEvent> buildPulseEvents(int lowBrightness, long eventTime, int blinkCount) {
        List<BaseHueEvent> events = new ArrayList<>();
        int iterations = blinkCount * 2;
        int timeInterval = (int) (eventTime / iterations);
        Log.d("pulse", "timeInterval=" + timeInterval);
        for (int i = 0; i <= iterations; i++) {
            if (i == 0) {
                events.add(new BaseHueColorEvent(0, 255, 0, true));
            }else {
                events.add(new BaseHueColorEvent(i * timeInterval, i % 2 == 0 ? 255 : lowBrightness, 0, null));

            }
            Log.d("pulse", String.format(Locale.ENGLISH, "i=%d,startTime=%d,ic_brightness=%d", i, i*timeInterval,  i % 2 == 0 ? 255 : lowBrightness ));

        }
        return events;
    }

    /**
     * A single step at time 0 that sets brightness; the color is stamped on afterwards.
     */
    private static List<BaseHueEvent> buildStillEvents(int color, int brightness) {
        List<BaseHueEvent> events = new ArrayList<>();
        events.add(new HueRgbEvent(0, brightness, 0, true, 0));

        applyRgbColorToFirstEvent(color, events);
        return events;
    }

    /**
     * Two steps: the colored first event at time 0, then a step at 500 ms that sets brightness to
     * 255.
     */
    private static List<BaseHueEvent> buildBlowEvents(int color, int brightness) {
        List<BaseHueEvent> events = new ArrayList<>();
        events.add(new HueRgbEvent(0, brightness, 0, true, 0));
        events.add(new BaseHueColorEvent(500, 255, 500, null));

        applyRgbColorToFirstEvent(color, events);
        return events;
    }

    /**
     * Same timing as pulse, but the first step is a HueRgbEvent at full brightness 255, so it
     * carries the color. Odd steps drop to dimmest and even steps return to 255. With blinkCount
     * 3, the interval is 4000 / 6 = 666 ms, so the last step lands at 3996, not 4000.
     */
    private static List<BaseHueEvent> buildAlertEvents(int color, int dimmest, long eventTime, int blinkCount) {
        List<BaseHueEvent> events = new ArrayList<>();
        int iterations = blinkCount * 2;
        int timeInterval = (int) (eventTime / iterations); // len of each event
        Log.d("alert", "timeInterval=" + timeInterval);
        for (int i = 0; i <= iterations; i++) {
            if (i == 0) {
                events.add(new HueRgbEvent(0, 255, 0, true, 0));
            }else {
                events.add(new BaseHueColorEvent(i * timeInterval, i % 2 == 0 ? 255 : dimmest, 0, null));

            }
            Log.d("Alert", String.format(Locale.ENGLISH, "i=%d,startTime=%d,ic_brightness=%d", i, i*timeInterval,  i % 2 == 0 ? 255 : dimmest ));
        }

        applyRgbColorToFirstEvent(color, events);

        return events;
    }

    /**
     * Odd steps pass a null brightness and false, which the log labels isOn=false; even steps
     * restore brightness with true. For example, blinkCount 1 gives: on at 0, off at 1000, on at
     * 2000.
     */
    private static List<BaseHueEvent> buildBlinkEvents(int color, int brightness, long eventTime, int blinkCount) {
        List<BaseHueEvent> events = new ArrayList<>();

        int iterations = blinkCount * 2;
        int timeInterval = (int) (eventTime / iterations);
        Log.d("alert", "timeInterval=" + timeInterval);
        for (int i = 0; i <= iterations; i++) {
            if (i == 0) {
                events.add(new HueRgbEvent(0, brightness, 0, true, 0));
            }else {
                events.add(new BaseHueColorEvent(i * timeInterval, i % 2 == 0 ? brightness : null, 0, i % 2 == 0));
            }
            Log.d("Alert", String.format(Locale.ENGLISH, "i=%d,startTime=%d,isOn=%s", i, i*timeInterval,  i % 2 == 0 ? "true" : "false"));
        }

        applyRgbColorToFirstEvent(color, events);


        return events;
    }

    /**
     * This inverts alert: it starts at the given brightness, jumps to 255 on odd steps and falls
     * back on even steps, so an odd iteration count always ends at the starting level.
     */
    private static List<BaseHueEvent> buildRiseEvents(int color, int brightness, long eventTime, int blinkCount) {
        List<BaseHueEvent> events = new ArrayList<>();
        int iterations = blinkCount * 2;
        int timeInterval = (int) (eventTime / iterations);
        Log.d("alert", "timeInterval=" + timeInterval);
        for (int i = 0; i <= iterations; i++) {
            if (i == 0) {
                events.add(new HueRgbEvent(0, brightness, 0, true, 0));
            } else {
                events.add(new BaseHueColorEvent(i * timeInterval, i % 2 == 0 ? brightness : 255, 0, null));
            }
            Log.d("Alert", String.format(Locale.ENGLISH, "i=%d,startTime=%d,ic_brightness=%s", i, i * timeInterval, i % 2 == 0 ? brightness : 255));

        }

        applyRgbColorToFirstEvent(color, events);
        return events;
    }

    /**
     * Only element 0 is touched, and only when it is a HueRgbEvent; later BaseHueColorEvent steps
     * keep the color set by the first. The same list is returned, and null, empty or null-first
     * lists pass through unchanged.
     */
    private static List<BaseHueEvent> applyRgbColorToFirstEvent(int color, List<BaseHueEvent> events) {
        if (events == null || events.isEmpty()) {
            return events;
        }

        BaseHueEvent firstEvent = events.get(0);

        if (firstEvent == null) {
            return events;
        }

        if (firstEvent instanceof HueRgbEvent) {
            ((HueRgbEvent) firstEvent).setRgbColor(color);
        }

        return events;
    }
}
