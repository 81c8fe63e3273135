// Stand-in for firebase-config's com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
// (firebase-config is not served by Maven here). Only the members the app calls: the app builds
// the default settings.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
