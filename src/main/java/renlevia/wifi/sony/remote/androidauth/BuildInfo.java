/*
 * Plain holder for device build fields, visible only within this package; toString prints each
 * field, quoting the strings but not sdk.
 */
package renlevia.wifi.sony.remote.androidauth;

public class BuildInfo {
    String fingerprint, id, manufacturer, model;
    int sdk;

    @Override
    public String toString() {
        return "BuildInfo{" +
                "fingerprint='" + fingerprint + '\'' +
                ", id='" + id + '\'' +
                ", manufacturer='" + manufacturer + '\'' +
                ", model='" + model + '\'' +
                ", sdk=" + sdk +
                '}';
    }
}
