/*
 * Holds an Android device's build identifiers and SDK level in package-private fields and renders
 * them as one readable string; until code in this package assigns them, the strings are null and
 * sdkVersion is 0.
 */
package renlevia.android.smarttv.wifi.remote.tvremote.androidauth;

/**
 * Android device build information.
 */
public class BuildInfo {

    String fingerprint;
    String buildId;
    String manufacturer;
    String model;
    int sdkVersion;

    public BuildInfo() {
    }

    @Override
    public String toString() {
        return "BuildInfo{" +
                "fingerprint='" + fingerprint + '\'' +
                ", id='" + buildId + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", sdk=" + sdkVersion +
                '}';
    }
}
