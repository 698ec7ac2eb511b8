// Stand-in for AdMob (not the real SDK): an ad request; nothing is sent.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "EMULATOR";

    private AdRequest() { }

    public static final class Builder {
        public Builder addTestDevice(String deviceId) { return this; }
        public AdRequest build() { return new AdRequest(); }
    }
}
