/*
 * Defines two storage modes, each carrying a lowercase string value; Companion holds a shared
 * KeyModeLookup.
 */
package unnamed;

import com.ellalix.securesaz.archive.KeyModeLookup;

public enum StorageMode {
    Portable("portable"),
    DeviceLocked("device_locked");

    public static final KeyModeLookup Companion = new KeyModeLookup();
    public final String value;

    StorageMode(String str) {
        this.value = str;
    }
}
