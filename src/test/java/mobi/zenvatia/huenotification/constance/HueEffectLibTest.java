/*
 * Tests of HueEffectLib.getEffectEvent, which turns an effect name, a colour, a brightness and a
 * blink count into a timed list of light events. The tests pin down step counts, start times,
 * on/off and brightness per step, and the null result for an unknown name.
 */
package mobi.zenvatia.huenotification.constance;

import static org.junit.Assert.*;

import java.util.List;
import mobi.zenvatia.huenotification.data.BaseHueColorEvent;
import mobi.zenvatia.huenotification.data.BaseHueEvent;
import mobi.zenvatia.huenotification.data.HueRgbEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HueEffectLibTest {

    @Test
    public void blinkTurnsTheLightOffOnOddStepsAndStartsWithTheColour() {
        List<BaseHueEvent> events = HueEffectLib.getEffectEvent("Blink", 0xFF00FF00, 200, 2);
        // 2 blinks: 5 steps over 3 s, 750 ms apart
        assertEquals(5, events.size());
        assertEquals(0xFF00FF00, ((HueRgbEvent) events.get(0)).getRgbColor());
        // For step i the start time is i × 750 ms: step 1 at 750 ms is off with no brightness,
        // step 2 at 1500 ms is on at 200, and so on up to step 4 at 3000 ms.
        for (int i = 1; i < events.size(); i++) {
            BaseHueColorEvent e = (BaseHueColorEvent) events.get(i);
            assertEquals(i * 750L, e.getStartTime());
            assertEquals(i % 2 == 0, e.getIsOn());
            assertEquals(i % 2 == 0 ? Integer.valueOf(200) : null, e.getBrightness());
        }
    }

    @Test
    public void alertAndRiseAlternateBrightnessInOppositeOrder() {
        List<BaseHueEvent> alert = HueEffectLib.getEffectEvent("Alert", 0, 30, 1);
        List<BaseHueEvent> rise = HueEffectLib.getEffectEvent("Rise", 0, 30, 1);
        // Alert goes to the given brightness (30) first and then to full 255; Rise uses the same
        // two values in the opposite order.
        assertEquals(Integer.valueOf(30), ((BaseHueColorEvent) alert.get(1)).getBrightness());
        assertEquals(Integer.valueOf(255), ((BaseHueColorEvent) alert.get(2)).getBrightness());
        assertEquals(Integer.valueOf(255), ((BaseHueColorEvent) rise.get(1)).getBrightness());
        assertEquals(Integer.valueOf(30), ((BaseHueColorEvent) rise.get(2)).getBrightness());
    }

    @Test
    public void stillAndBlowHaveNoBlinksAndUnknownKeysGiveNothing() {
        // Still is a single event, even with 0 blinks.
        assertEquals(1, HueEffectLib.getEffectEvent("Still", 0xFFFF0000, 100, 0).size());
        List<BaseHueEvent> blow = HueEffectLib.getEffectEvent("Blow", 0xFFFF0000, 100, 0);
        // Blow's second event starts 500 ms in.
        assertEquals(500L, blow.get(1).getStartTime());
        // An unknown name gives null, not an empty list.
        assertNull(HueEffectLib.getEffectEvent("Nope", 0, 0, 1));
    }
}
