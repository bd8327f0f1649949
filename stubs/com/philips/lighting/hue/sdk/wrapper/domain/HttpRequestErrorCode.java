// Stand-in for the Hue SDK, written from the app's calls only; the bridge could not be reached over HTTP.
package com.philips.lighting.hue.sdk.wrapper.domain;

public enum HttpRequestErrorCode { CANNOT_CONNECT }
