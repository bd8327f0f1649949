// Stand-in for Firebase Remote Config's settings: developer mode is off; written from the app's calls.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public boolean isDeveloperModeEnabled() {
        return false;
    }

    public static class Builder {
        public Builder() {
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
