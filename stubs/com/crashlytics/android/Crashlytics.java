// Stand-in for Crashlytics: a Kit that collects and sends nothing; written from the app's calls.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
