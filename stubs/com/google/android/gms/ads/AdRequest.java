// Stand-in for AdMob's AdRequest: an empty request built by AdRequest.Builder; written from the app's calls.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
