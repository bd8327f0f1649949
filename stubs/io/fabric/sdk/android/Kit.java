// Stand-in for Fabric's Kit type: the base type of what Fabric.with takes; written from the app's calls.
package io.fabric.sdk.android;

public abstract class Kit {
}
