// Stand-in for the Hue SDK, written from the app's calls only; lights the group's lights one after another (every offset ms), each fading along the colour tweens.
package com.philips.lighting.hue.sdk.wrapper.entertainment.effect;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.entertainment.animation.TweenAnimation;

import java.util.List;

public class LightIteratorEffect extends Effect {
    public enum Order { LeftRight }

    public enum Mode { Cycle }

    private volatile TweenAnimation red;
    private volatile TweenAnimation green;
    private volatile TweenAnimation blue;
    private volatile Order order = Order.LeftRight;
    private volatile Mode mode = Mode.Cycle;
    private volatile double offset;
    private long playedFrom = -1;
    private long lastStep = -1;

    public void setColorAnimation(TweenAnimation red, TweenAnimation green, TweenAnimation blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public double getOffset() {
        return offset;
    }

    /** Time between one light's start and the next one's, in ms. */
    public void setOffset(double offset) {
        this.offset = offset;
    }

    /** Each step shows the tweens' start colour on the next light, then fades it to the end colour. */
    @Override
    public void render(long nowMs, List<LightPoint> lightsLeftToRight) {
        long since = enabledAt();
        TweenAnimation r = red;
        TweenAnimation g = green;
        TweenAnimation b = blue;
        if (since < 0 || r == null || g == null || b == null || lightsLeftToRight.isEmpty()) {
            return;
        }
        if (since != playedFrom) {
            playedFrom = since;
            lastStep = -1;
        }
        double stepMs = offset > 0 ? offset : Math.max(100, r.getDuration());
        long step = (long) ((nowMs - since) / stepMs);
        if (step == lastStep) {
            return;
        }
        lastStep = step;
        LightPoint light = lightsLeftToRight.get((int) (step % lightsLeftToRight.size()));
        double duration = Math.max(Math.max(r.getDuration(), g.getDuration()), b.getDuration());
        show(light, r.valueAt(0), g.valueAt(0), b.valueAt(0), 0);
        show(light, r.valueAt(duration), g.valueAt(duration), b.valueAt(duration),
                (int) Math.round(duration / 100));
    }
}
