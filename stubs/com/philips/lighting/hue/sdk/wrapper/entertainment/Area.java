// Stand-in for the Hue SDK, written from the app's calls only; a type only (nothing in the app builds one); AreaEffect lights the whole group.
package com.philips.lighting.hue.sdk.wrapper.entertainment;

public class Area {
}
