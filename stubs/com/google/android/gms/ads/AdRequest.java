// Stand-in for com.google.android.gms.ads.AdRequest of Google Play services ads (not served here):
// the request an AdView would load, built with its Builder; nothing is sent anywhere.
package com.google.android.gms.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An ad request: the test devices it names.
 */
public final class AdRequest {
    /** Device id that marks the emulator as a test device. */
    public static final String DEVICE_ID_EMULATOR = "B3EEABB8EE11C2BE770B684D95219ECB";

    final Set<String> testDevices;

    private AdRequest(Builder builder) {
        testDevices = new LinkedHashSet<String>(builder.testDevices);
    }

    /**
     * Collects the test devices and builds the request.
     */
    public static final class Builder {
        private final Set<String> testDevices = new LinkedHashSet<String>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
