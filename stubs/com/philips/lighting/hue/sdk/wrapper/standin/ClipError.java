// Stand-in for the Hue SDK (plumbing, not SDK API): an error item from a bridge answer.
package com.philips.lighting.hue.sdk.wrapper.standin;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;

public final class ClipError extends HueError {
    private final int type;
    private final String address;
    private final String description;

    public ClipError(int type, String address, String description) {
        this.type = type;
        this.address = address;
        this.description = description;
    }

    /** The CLIP error type, e.g. 1 unauthorized user, 101 link button not pressed. */
    public int getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "ClipError " + type + " " + address + ": " + description;
    }
}
