// Stand-in for AdMob's AdSize: SMART_BANNER, the full width by 50 dp; written from the app's calls.
package com.google.android.gms.ads;

public final class AdSize {
    /** Full width of the container, 50 dp high. */
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
