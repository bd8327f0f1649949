// Stand-in for the Hue SDK, written from the app's calls only; NOT_FOUND: discovery found no bridge; ERROR: the bridge refused or could not be reached.
package com.philips.lighting.hue.sdk.wrapper.domain;

public enum ReturnCode { SUCCESS, NOT_ALLOWED, NOT_FOUND, ERROR }
