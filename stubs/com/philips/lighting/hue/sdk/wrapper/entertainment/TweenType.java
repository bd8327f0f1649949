// Stand-in for the Hue SDK, written from the app's calls only; only linear tweens exist.
package com.philips.lighting.hue.sdk.wrapper.entertainment;

public enum TweenType { Linear }
