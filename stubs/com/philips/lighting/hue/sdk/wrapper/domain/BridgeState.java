// Stand-in for the Hue SDK, written from the app's calls only; the heartbeat cache, safe to read from any thread; implemented inside standin.Engine.
package com.philips.lighting.hue.sdk.wrapper.domain;

import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;

import java.util.List;

public abstract class BridgeState {
    /** A snapshot list of the (live) lights. */
    public abstract List<Device> getDevices();

    /** Copies of the cached groups; change them and pass them to updateResource. */
    public abstract List<Group> getGroups();
}
