// Stand-in for the Hue SDK, written from the app's calls only; switches the group's stream on and off over REST and plays added effects as light writes.
package com.philips.lighting.hue.sdk.wrapper.entertainment;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.entertainment.effect.Effect;
import com.philips.lighting.hue.sdk.wrapper.entertainment.effect.LightIteratorEffect;
import com.philips.lighting.hue.sdk.wrapper.standin.Clip;
import com.philips.lighting.hue.sdk.wrapper.standin.Engine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class Entertainment {
    private static final long FRAME_MS = 100;

    private final Engine engine;
    private final String groupId;
    private final List<Effect> effects = new CopyOnWriteArrayList<>();
    private final ReentrantLock mixer = new ReentrantLock();
    private ScheduledFuture<?> frames;

    public Entertainment(Bridge bridge, String groupId) {
        this.engine = Engine.of(bridge);
        this.groupId = groupId;
    }

    /** Sets {"stream":{"active":true}} on the group; Success when the bridge accepted it. */
    public void start(final StartCallback callback) {
        engine.setStreamActive(groupId, true, new Engine.Done() {
            @Override
            public void done(boolean ok) {
                if (ok) {
                    startFrames();
                }
                if (callback != null) {
                    callback.handleCallback(ok ? StartCallback.StartStatus.Success : StartCallback.StartStatus.Error);
                }
            }
        });
    }

    /** Stops the effects and sets {"stream":{"active":false}}; the callback comes either way. */
    public void stop(final Callback callback) {
        stopFrames();
        engine.setStreamActive(groupId, false, new Engine.Done() {
            @Override
            public void done(boolean ok) {
                if (callback != null) {
                    callback.handleCallback();
                }
            }
        });
    }

    public void lockMixer() {
        mixer.lock();
    }

    public void unlockMixer() {
        if (mixer.isHeldByCurrentThread()) {
            mixer.unlock();
        }
    }

    /** A new LightIteratorEffect replaces the earlier ones, so only the newest one cycles. */
    public void addEffect(Effect effect) {
        if (effect instanceof LightIteratorEffect) {
            for (Effect old : effects) {
                if (old instanceof LightIteratorEffect) {
                    effects.remove(old);
                }
            }
        }
        effects.add(effect);
    }

    private synchronized void startFrames() {
        if (frames == null) {
            frames = Clip.SCHEDULER.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    frame();
                }
            }, 0, FRAME_MS, TimeUnit.MILLISECONDS);
        }
    }

    private synchronized void stopFrames() {
        if (frames != null) {
            frames.cancel(false);
            frames = null;
        }
    }

    private void frame() {
        if (!mixer.tryLock()) {
            return;
        }
        try {
            List<LightPoint> lights = engine.lightsLeftToRight(groupId);
            long now = System.currentTimeMillis();
            for (Effect effect : effects) {
                effect.render(now, lights);
            }
        } catch (RuntimeException e) {
            // a failing frame must not end the schedule
        } finally {
            mixer.unlock();
        }
    }
}
